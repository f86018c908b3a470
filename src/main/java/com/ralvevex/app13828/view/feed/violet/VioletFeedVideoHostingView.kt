/*
 * Video hosting feed item in the violet style: BaseFeedVideoHostingView holds the behaviour, and
 * this subclass only supplies the violet layout resource.
 */
package com.ralvevex.app13828.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13828.R
import com.ralvevex.app13828.view.feed.BaseFeedVideoHostingView

class VioletFeedVideoHostingView @JvmOverloads constructor(context: Context,
                                                           attrs: AttributeSet? = null,
                                                           defStyle: Int = 0)
    : BaseFeedVideoHostingView(context, attrs, defStyle) {

    override fun getLayoutId(): Int = R.layout.feed_video_hosting_violet_layout
}
