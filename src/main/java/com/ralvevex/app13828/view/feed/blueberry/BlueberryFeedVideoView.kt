/*
 * Gives the feed video view its blueberry layout by overriding getLayoutId; playback and binding
 * stay as BaseFeedVideoView defines them.
 */
package com.ralvevex.app13828.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13828.R
import com.ralvevex.app13828.view.feed.BaseFeedVideoView

class BlueberryFeedVideoView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedVideoView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_video_blueberry_layout
}
