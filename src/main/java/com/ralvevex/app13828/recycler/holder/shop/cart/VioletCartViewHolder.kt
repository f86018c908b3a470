/*
 * Shows one cart entry in the violet style. The base holder supplies the product and removal
 * handling, and onViewBind fills a nested option list and a pluralized count of picked components.
 * The nested RecyclerView is wired to its adapter once in init, so each bind only feeds data and
 * toggles visibility.
 */
package com.ralvevex.app13828.recycler.holder.shop.cart

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.recycler.adapter.shop.cart.CartOptionRecyclerAdapter
import com.ralvevex.app13828.util.extension.android.visibleIf

class VioletCartViewHolder (root: View, menuController: MenuController, onUpdateListener: () -> Unit)
    : BaseCartViewHolder(root, menuController, onUpdateListener) {

    private val deleteOptionIv: ImageView = root.findViewById(R.id.delete_option_iv)
    private val optionsRv: RecyclerView = root.findViewById(R.id.options_recycler_view)
    private val itemsCountTv = root.findViewById<TextView>(R.id.ingredients_count)
    /**
     * The adapter gets one layout for text options and one for color options.
     */
    private val recyclerAdapter = CartOptionRecyclerAdapter(R.layout.item_text_option_violet, R.layout.item_color_option_violet)

    init {
        optionsRv.layoutManager = LinearLayoutManager(optionsRv.context)
        optionsRv.adapter = recyclerAdapter
    }

    override fun onViewBind() {
        deleteOptionIv.setOnClickListener { onRemoveFromCartClicked() }
        // Options are added only when a dimension was picked; with none, the list's visibility is
        // driven by false just below.
        product.pickedDimension?.let { recyclerAdapter.addAll(it.options) }
        optionsRv.visibleIf(product.pickedDimension != null)

        val isComponentsPickedUp = !product.pickedComponents.isEmpty()
        itemsCountTv.visibleIf(isComponentsPickedUp)
        // Example: three picked components pass 3 twice, once to choose the plural form and once
        // as the format argument.
        if (isComponentsPickedUp) {
            val componentsPickedUp = product.pickedComponents.size
            val resources = root.context.resources
            itemsCountTv.text = resources.getQuantityString(R.plurals.QUANTITY_ITEM,
                    componentsPickedUp,
                    componentsPickedUp)
        }
    }
}
