/*
 * Cart screen with its own layout. After the base setup it styles the toolbar and status bar.
 * Titles go to that toolbar, and the empty state hides checkout and shows the empty container.
 */
package com.ralvevex.app13828.fragment.shop.mycart

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout

import com.ralvevex.app13828.R
import com.ralvevex.app13828.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13828.util.extension.android.gone
import com.ralvevex.app13828.util.extension.android.visible

class BlueberryCartFragment : BaseCartFragment() {

    override val layoutId get() = R.layout.fragment_cart_blueberry

    /**
     * Runs after super so the base has already set menuController before the styling uses it.
     */
    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        val statusBarView = requireView().findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBarView)
    }

    override fun setTitle(title: String) {
        requireView().findViewById<Toolbar>(R.id.toolbar).setTitle(title)
    }

    /**
     * The recycler is left as it is; only the checkout button and the empty container change.
     */
    override fun showEmptyView() {
        checkout.gone()
        requireView().findViewById<ConstraintLayout>(R.id.emptyContainer).visible()
    }
}
