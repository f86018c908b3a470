/*
 * Blueberry variant of the add-to-cart dialog: it uses its own layout and tints both buttons with
 * the menu controller's brand colour.
 */
package com.ralvevex.app13828.fragment.shop.shoppingdialog

import com.ralvevex.app13828.R
import com.ralvevex.app13828.util.colorizeButtons

class BlueberryShoppingDialogFragment : BaseShoppingDialogFragment() {

    override val layoutId = R.layout.content_blueberry_shopping_dialog_fragment

    override fun initButton() {
        colorizeButtons(menuController.brandColor, continueShoppingBtn, goToCartBtn)
    }

    companion object {

        @JvmStatic
        fun newInstance() = BlueberryShoppingDialogFragment()

    }
}
