/*
 * Lists additional products and lets the menu controller's shop template build each row holder, so
 * the layout and the holder class follow the active template. addAll replaces the stored products
 * and redraws every row, and binding hands each holder the product at its position.
 */
package com.ralvevex.app13828.recycler.adapter.shop

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.shop.productdetails.additionalproduct.AdditionalProduct
import com.ralvevex.app13828.recycler.holder.shop.productpropose.BaseProposeProductViewHolder

class ProposeProductAdapter(
    private val menuController: MenuController
) : RecyclerView.Adapter<BaseProposeProductViewHolder>() {

    private val products = arrayListOf<AdditionalProduct>()

    fun addAll(additionalProducts: List<AdditionalProduct>) {
        products.clear()
        products.addAll(additionalProducts);
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseProposeProductViewHolder {
        val shopTemplate = menuController.shopTemplate
        val inflater = LayoutInflater.from(parent.context)
        // The template returns a holder of the base type, so this one adapter works with whichever
        // holder the template produces.
        return shopTemplate.getProposeProductViewHolder(inflater, parent, menuController)
    }

    override fun onBindViewHolder(holder: BaseProposeProductViewHolder, position: Int) {
        holder.bind(products.get(position))
    }

    override fun getItemCount() = products.size
}
