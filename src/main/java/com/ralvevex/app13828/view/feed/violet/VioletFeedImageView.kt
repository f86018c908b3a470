/*
 * Violet variant of the image feed card. BaseFeedImageView supplies all behaviour, and this class
 * only picks the layout.
 */
package com.ralvevex.app13828.view.feed.violet

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13828.R
import com.ralvevex.app13828.view.feed.BaseFeedImageView

class VioletFeedImageView @JvmOverloads constructor(context: Context,
                          attrs: AttributeSet? = null,
                          defStyleAttr: Int = 0) : BaseFeedImageView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_image_violet_layout
}
