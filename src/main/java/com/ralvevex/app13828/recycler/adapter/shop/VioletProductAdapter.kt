/*
 * Shows filterable products in a RecyclerView, inflating each row from the violet product layout
 * and binding it through an EssentialProductViewHolder that shares the adapter's MenuController.
 */
package com.ralvevex.app13828.recycler.adapter.shop

import android.view.ViewGroup
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.recycler.holder.shop.productlist.EssentialProductViewHolder
import com.ralvevex.app13828.util.extension.android.inflate

class VioletProductAdapter(private val menuController: MenuController) : FilterableProductsListAdapter<EssentialProductViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EssentialProductViewHolder =
            EssentialProductViewHolder(parent.inflate(R.layout.item_product_violet), menuController)

    /**
     * getItem comes from the filterable base adapter, so each position binds the product at that
     * position in its current list.
     */
    override fun onBindViewHolder(holder: EssentialProductViewHolder, position: Int) = holder.bind(getItem(position))
}
