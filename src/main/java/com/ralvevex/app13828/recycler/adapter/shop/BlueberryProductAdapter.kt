/*
 * Shows the filterable product list with the blueberry row layout; storage, filtering and counts
 * come from FilterableProductsListAdapter, and each holder also receives the menu controller.
 */
package com.ralvevex.app13828.recycler.adapter.shop

import android.view.ViewGroup

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.recycler.holder.shop.productlist.EssentialProductViewHolder
import com.ralvevex.app13828.util.extension.android.inflate

class BlueberryProductAdapter(
    private val menuController: MenuController
) : FilterableProductsListAdapter<EssentialProductViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EssentialProductViewHolder
        = EssentialProductViewHolder(parent.inflate(R.layout.item_product_blueberry), menuController)

    /**
     * getItem reads the filtered list, so positions line up with getItemCount.
     */
    override fun onBindViewHolder(holder: EssentialProductViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
}
