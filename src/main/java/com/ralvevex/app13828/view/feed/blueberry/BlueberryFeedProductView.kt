/*
 * Blueberry variant of the feed product view: it supplies its own layout and placeholder drawable,
 * and restyles the buy button so that its border and text follow the brand color.
 */
package com.ralvevex.app13828.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app13828.util.stylefactory.borderedButtonTextColor
import com.ralvevex.app13828.view.feed.BaseFeedProductView

class BlueberryFeedProductView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedProductView(context, attrs, defStyleAttr) {

    /**
     * Replaces the inherited placeholder with a blueberry drawable resource id.
     */
    override val placeholderId = R.drawable.ic_blueberry_placeholder

    override fun initBuyButton(buyButton: TextView) {
        // The brand color is read from the inherited menuController each time the button is set
        // up. Background and text color both come from this one value, so they always match.
        val color = menuController.brandColor
        buyButton.background = blueberryBorderedButtonBg(buyButton.resources, color)
        buyButton.setTextColor(borderedButtonTextColor(color))
    }

    override fun getLayoutId() = R.layout.feed_product_blueberry_layout
}
