/*
 * Violet social options bar. It fixes its own height in the constructor and supplies the violet
 * liked and unliked icons that BaseFeedSocialOptionsView asks for when it shows the like state.
 */
package com.ralvevex.app13828.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

import com.ralvevex.app13828.R
import com.ralvevex.app13828.util.dp2px
import com.ralvevex.app13828.view.feed.BaseFeedSocialOptionsView

class VioletFeedSocialOptionsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                  defStyleAttr: Int = 0) : BaseFeedSocialOptionsView(context, attrs, defStyleAttr) {

    private val likedDrawable: Int
    private val unlikedDrawable: Int

    init {
        // Converts 48dp to pixels, so the bar keeps the same physical height on every screen
        // density while spanning the full parent width.
        val heightPx = dp2px(resources, 48f)
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx)

        // Both icon ids are fixed at construction, and the two getters below return them
        // unchanged.
        likedDrawable = R.drawable.ic_feed_liked_violet
        unlikedDrawable = R.drawable.ic_feed_unliked_violet
    }

    override fun getLikedDrawable(): Int = likedDrawable

    override fun getUnlikedDrawable(): Int = unlikedDrawable

    override fun getLayoutId() = R.layout.feed_social_options_violet_layout
}
