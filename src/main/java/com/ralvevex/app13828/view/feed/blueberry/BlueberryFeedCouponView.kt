/*
 * Blueberry-styled coupon card that keeps the base coupon binding and only restyles the copy
 * button and selects its own layout.
 */
package com.ralvevex.app13828.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.feed.FeedModel
import com.ralvevex.app13828.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app13828.util.stylefactory.borderedButtonTextColor
import com.ralvevex.app13828.view.feed.BaseFeedCouponView

class BlueberryFeedCouponView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedCouponView(context, attrs, defStyleAttr) {

    /**
     * The restyling runs on every bind and after super.bindModel, so the brand-colored background
     * and text color override any styling the base bind applied to the button.
     */
    override fun bindModel(model: FeedModel) {
        super.bindModel(model)

        val brandColor = menuController.brandColor
        val copyCouponButton = this.copyBtn
        copyCouponButton.background = blueberryBorderedButtonBg(copyCouponButton.resources, brandColor)
        copyCouponButton.setTextColor(borderedButtonTextColor(brandColor))
    }

    override fun getLayoutId() = R.layout.feed_coupon_blueberry_layout

}
