/*
 * Cart screen variant built on the substance layout and toolbar. It supplies only the layout, the
 * title, the empty state and the toolbar setup, and leaves the rest to BaseCartFragment.
 */
package com.ralvevex.app13828.fragment.shop.mycart

import android.os.Bundle
import android.view.View
import com.ralvevex.app13828.R
import com.ralvevex.app13828.util.extension.android.gone
import com.ralvevex.app13828.util.initSubstanceToolbar
import kotlinx.android.synthetic.main.fragment_cart_substance.*

class SubstanceCartFragment : BaseCartFragment() {

    override val layoutId = R.layout.fragment_cart_substance

    override fun showEmptyView() {
        checkout.gone()
        // The empty state is shown by advancing the view flipper to its next child, not by
        // changing any view's visibility.
        cartViewFlipper.showNext()
    }

    override fun setTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

}
