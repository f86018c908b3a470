/*
 * Violet-styled cart screen. It supplies its own layout, title handling, empty state and extra
 * bottom spacing for the list. It also sets up the toolbar and status bar after the base view
 * setup has run.
 */
package com.ralvevex.app13828.fragment.shop.mycart

import android.os.Bundle
import android.view.View
import com.ralvevex.app13828.R
import com.ralvevex.app13828.util.extension.android.gone
import com.ralvevex.app13828.util.extension.android.visible
import com.ralvevex.app13828.util.initVioletToolbarAndStatusBar
import kotlinx.android.synthetic.main.fragment_cart_violet.*

class VioletCartFragment : BaseCartFragment() {

    override val layoutId: Int
        get() = R.layout.fragment_cart_violet

    // The empty state works through visibility: checkout and the total price button are hidden,
    // and the empty container is shown.
    override fun showEmptyView() {
        checkout.gone()
        emptyContainer.visible()
        btnTotalPrice.gone()
    }

    override fun setTitle(title: String) {
        toolbar.title = title
    }

    override fun getBottomPaddingRes(): Int = R.dimen.cart_recycler_item_bottom_space_violet

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        initVioletToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

}
