/*
 * Shows a feed post with hosted video in the substance style; it only supplies its own layout and
 * leaves all behaviour to BaseFeedVideoHostingView.
 */
package com.ralvevex.app13828.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13828.R
import com.ralvevex.app13828.view.feed.BaseFeedVideoHostingView

class SubstanceFeedVideoHostingView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseFeedVideoHostingView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_video_hosting_substance_layout
}
