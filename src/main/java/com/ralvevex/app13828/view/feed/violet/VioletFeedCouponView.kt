/*
 * Violet coupon card. BaseFeedCouponView does all the binding, and this class only restyles the
 * copy button after each bind.
 */
package com.ralvevex.app13828.view.feed.violet

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.feed.FeedModel
import com.ralvevex.app13828.util.stylefactory.violetDreamsButton
import com.ralvevex.app13828.view.feed.BaseFeedCouponView

class VioletFeedCouponView @JvmOverloads constructor(context: Context,
                           attrs: AttributeSet? = null,
                           defStyleAttr: Int = 0) : BaseFeedCouponView(context, attrs, defStyleAttr) {

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        // Runs after super.bindModel, so it replaces any background the base set on the copy
        // button. It is rebuilt on every bind from the current brand colour.
        copyBtn.background = violetDreamsButton(resources, getMenuController().brandColor)
    }

    override fun getLayoutId() = R.layout.feed_coupon_violet_layout
}
