/*
 * Blueberry variant of the hosted-video feed view: it only picks the blueberry layout resource,
 * and leaves all other behaviour to BaseFeedVideoHostingView.
 */
package com.ralvevex.app13828.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13828.R
import com.ralvevex.app13828.view.feed.BaseFeedVideoHostingView

class BlueberryFeedVideoHostingView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedVideoHostingView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_video_hosting_blueberry_layout
}
