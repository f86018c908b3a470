/*
 * Substance variant of the add-to-cart dialog: it uses its own layout and builds both button
 * backgrounds from the menu controller's brand gradient.
 */
package com.ralvevex.app13828.fragment.shop.shoppingdialog

import androidx.core.content.ContextCompat
import com.ralvevex.app13828.R
import com.ralvevex.app13828.util.stylefactory.substanceButtonBg
import com.ralvevex.app13828.util.stylefactory.substanceButtonStrokeBg

class SubstanceShoppingDialogFragment : BaseShoppingDialogFragment() {

    override val layoutId = R.layout.content_substance_shopping_dialog_fragment

    override fun initButton() {
        with(continueShoppingBtn) {
            background = substanceButtonBg(resources, menuController.brandGradient)
        }

        // The cart button gets the stroke form of the gradient background and the substance
        // primary text colour. The continue button keeps its default text colour over the filled
        // background.
        with(goToCartBtn) {
            background = substanceButtonStrokeBg(resources, menuController.brandGradient)
            setTextColor(ContextCompat.getColor(context, R.color.text_color_primary_substance))
        }
    }

    companion object {

        @JvmStatic
        fun newInstance() = SubstanceShoppingDialogFragment()

    }
}
