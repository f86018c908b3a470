/*
 * Blueberry variant of the feed social-options view, choosing its layout and the drawable resource
 * ids that BaseFeedSocialOptionsView gets for the liked and unliked states.
 */
package com.ralvevex.app13828.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13828.R
import com.ralvevex.app13828.view.feed.BaseFeedSocialOptionsView

class BlueberryFeedSocialOptionsView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedSocialOptionsView(context, attrs, defStyleAttr) {

    /**
     * Returns a resource id, not a Drawable; the unliked case below does the same.
     */
    override fun getLikedDrawable() = R.drawable.ic_feed_liked

    override fun getUnlikedDrawable() = R.drawable.ic_feed_unliked

    override fun getLayoutId() = R.layout.feed_social_options_blueberry_layout
}
