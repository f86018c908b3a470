/*
 * Lists product description entries, with the row layout taken from the shop template held by the
 * menu controller rather than fixed here. updateList replaces the stored entries and redraws every
 * row, and each row binds the entry at its position.
 */
package com.ralvevex.app13828.recycler.adapter.shop

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.shop.productdetails.Description
import com.ralvevex.app13828.recycler.holder.shop.AboutProductViewHolder
import com.ralvevex.app13828.util.extension.android.inflate

class AboutProductRecyclerAdapter(private val menuController: MenuController)
    : RecyclerView.Adapter<AboutProductViewHolder>() {
    private val aboutProductList = arrayListOf<Description>()

    /**
     * The given entries are copied into the adapter's own list, so later changes to the caller's
     * list do not show until updateList is called again.
     */
    fun updateList(aboutProductModels: List<Description>) = aboutProductList.run {
        clear()
        addAll(aboutProductModels)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            AboutProductViewHolder(parent.inflate(menuController.shopTemplate.aboutProductItemLayoutId))

    override fun onBindViewHolder(holder: AboutProductViewHolder, position: Int) {
        holder.bind(aboutProductList[position])
    }

    override fun getItemCount() = aboutProductList.size
}
