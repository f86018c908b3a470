/*
 * Lists discounted products. The row layout comes from the menu controller's shop template, and
 * the controller's currency is passed to each row when it is bound. addAll swaps in a new list and
 * redraws every row.
 */
package com.ralvevex.app13828.recycler.adapter.shop

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.shop.coupon.DiscountedProductModel
import com.ralvevex.app13828.recycler.holder.shop.productpropose.ItemDiscountedProductViewHolder
import com.ralvevex.app13828.util.extension.android.inflate

class DiscountedProductRecyclerAdapter(
    private val menuController: MenuController
) : RecyclerView.Adapter<ItemDiscountedProductViewHolder>() {

    private val productList = arrayListOf<DiscountedProductModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemDiscountedProductViewHolder {
        return ItemDiscountedProductViewHolder(parent.inflate(menuController.shopTemplate.discountedProductItemLayoutId))
    }

    override fun onBindViewHolder(holder: ItemDiscountedProductViewHolder, position: Int) {
        // The currency is read on every bind, so a currency change in the controller appears on
        // rows bound after that change.
        holder.bind(productList.get(position), menuController.currency)
    }

    override fun getItemCount() = productList.size

    /**
     * The list is cleared before adding, so each call replaces the previous products instead of
     * adding to them.
     */
    public fun addAll(productModels: List<DiscountedProductModel>) = productList.run {
        clear()
        addAll(productModels)
        notifyDataSetChanged()
    }
}
