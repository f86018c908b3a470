/*
 * Gives the social options row (likes) a substance layout and picks which drawables stand for the
 * liked and unliked states, while BaseFeedSocialOptionsView chooses between them.
 */
package com.ralvevex.app13828.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13828.R
import com.ralvevex.app13828.view.feed.BaseFeedSocialOptionsView

class SubstanceFeedSocialOptionsView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseFeedSocialOptionsView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_social_options_substance_layout

    /**
     * These are drawable resource ids, not drawables, so the base class resolves them.
     */
    override fun getUnlikedDrawable() = R.drawable.ic_feed_unliked

    override fun getLikedDrawable() = R.drawable.ic_feed_liked
}
