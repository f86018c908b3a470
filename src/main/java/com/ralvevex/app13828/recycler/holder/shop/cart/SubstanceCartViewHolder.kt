/*
 * A cart row variant that adds a list of the picked dimension's options and a delete button that
 * opens a popup menu. The popup, its menu and the options adapter are built once per holder. The
 * delete button's listener and the list contents are set on each bind through onViewBind. Choosing
 * the delete item removes the product through the base class.
 */
package com.ralvevex.app13828.recycler.holder.shop.cart

import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.recycler.adapter.shop.cart.CartOptionRecyclerAdapter
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.extension.android.visibleIf

class SubstanceCartViewHolder(root: View,
                              menuController: MenuController,
                              onUpdateListener: () -> Unit) : BaseCartViewHolder(root, menuController, onUpdateListener) {

    private val deleteOptionBtn by view<ImageView>(R.id.delete_option_iv)
    private val optionsRv by view<RecyclerView>(R.id.options_recycler_view)
    private val divider by view<View>(R.id.divider)
    /**
     * The popup is anchored to the delete button, so deleteOptionBtn must resolve at construction.
     */
    private val popupMenu: PopupMenu = PopupMenu(root.context, deleteOptionBtn)
    private val recyclerAdapter = CartOptionRecyclerAdapter(R.layout.item_text_option_substance,
            R.layout.item_color_option_substance)

    /**
     * Returns true for every item, which marks the click as handled; only the delete item changes
     * the cart.
     */
    private val onMenuItemClickListener = PopupMenu.OnMenuItemClickListener { menuItem ->
        when (menuItem.itemId) {
            R.id.delete_product_item -> {
                onRemoveFromCartClicked()
                true
            }

            else -> {
                true
            }
        }
    }

    init {
        popupMenu.menuInflater.inflate(R.menu.menu_delete_product, popupMenu.menu)
        popupMenu.setOnMenuItemClickListener(onMenuItemClickListener)
        optionsRv.layoutManager = LinearLayoutManager(optionsRv.context)
        optionsRv.adapter = recyclerAdapter
    }

    override fun onViewBind() {
        deleteOptionBtn.setOnClickListener { popupMenu.show() }
        // With no picked dimension, the options list is hidden.
        product.pickedDimension?.let { recyclerAdapter.addAll(it.options) }
        optionsRv.visibleIf(product.pickedDimension != null)
        // The divider uses the same test the base class uses to show the sub-products list.
        divider.visibleIf(product.pickedComponents.isNotEmpty())
    }
}
