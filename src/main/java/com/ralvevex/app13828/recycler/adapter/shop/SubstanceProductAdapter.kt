/*
 * Shows the filterable product list with the substance row layout; storage, filtering and counts
 * come from FilterableProductsListAdapter, and each holder also receives the menu controller.
 */
package com.ralvevex.app13828.recycler.adapter.shop

import android.view.ViewGroup

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.recycler.holder.shop.productlist.SubstanceProductViewHolder
import com.ralvevex.app13828.util.extension.android.inflate

class SubstanceProductAdapter(
    private val menuController: MenuController
) : FilterableProductsListAdapter<SubstanceProductViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubstanceProductViewHolder
        = SubstanceProductViewHolder(parent.inflate(R.layout.item_product_substance), menuController)

    override fun onBindViewHolder(holder: SubstanceProductViewHolder, position: Int) {
        // The position indexes the filtered list, not the full one.
        holder.bind(getItem(position))
    }
}
