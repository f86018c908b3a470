/*
 * Violet product card. It keeps BaseFeedProductView's behaviour but swaps in its own placeholder
 * image and gives the buy button the brand-coloured violet drawable.
 */
package com.ralvevex.app13828.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.util.stylefactory.violetDreamsButton
import com.ralvevex.app13828.view.feed.BaseFeedProductView

class VioletFeedProductView @JvmOverloads constructor(context: Context,
                            attrs: AttributeSet? = null,
                            defStyleAttr: Int = 0) : BaseFeedProductView(context, attrs, defStyleAttr) {

    override val placeholderId: Int get() = R.drawable.ic_blueberry_placeholder

    override fun initBuyButton(buyButton: TextView) {
        // The drawable is built from the button's own resources and the current brand colour each
        // time the base calls this hook.
        buyButton.background = violetDreamsButton(buyButton.resources,
                menuController.brandColor)
    }

    override fun getLayoutId() = R.layout.feed_product_violet_layout
}
