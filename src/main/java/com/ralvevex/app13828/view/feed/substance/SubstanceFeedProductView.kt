/*
 * Shows a product feed post in the substance style, with its own layout and placeholder drawable.
 * When the base class hands over the buy button, it gets the brand-gradient background.
 */
package com.ralvevex.app13828.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.util.stylefactory.substanceButtonBg
import com.ralvevex.app13828.view.feed.BaseFeedProductView

class SubstanceFeedProductView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseFeedProductView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_product_substance_layout
    override val placeholderId = R.drawable.ic_substance_placeholder

    /**
     * The background is built from the button's own resources and the menu controller's current
     * brand gradient.
     */
    override fun initBuyButton(buyButton: TextView) {
        buyButton.background = substanceButtonBg(buyButton.resources, menuController.brandGradient)
    }
}
