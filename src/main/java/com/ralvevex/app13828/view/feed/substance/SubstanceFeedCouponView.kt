/*
 * Shows a coupon feed post in the substance style, with its own layout and a copy button themed by
 * the brand gradient.
 */
package com.ralvevex.app13828.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.feed.FeedModel
import com.ralvevex.app13828.util.stylefactory.substanceButtonBg
import com.ralvevex.app13828.view.feed.BaseFeedCouponView

class SubstanceFeedCouponView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseFeedCouponView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_coupon_substance_layout

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        // This runs after super.bindModel on every bind, so the copy button's background ends up
        // as the brand-gradient one.
        copyBtn.background = substanceButtonBg(resources, menuController.brandGradient)
    }
}
