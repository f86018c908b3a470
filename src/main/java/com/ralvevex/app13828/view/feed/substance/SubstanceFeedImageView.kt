/*
 * Shows an image feed post in the substance style; it only swaps in its own layout and takes every
 * other behaviour from BaseFeedImageView.
 */
package com.ralvevex.app13828.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13828.R
import com.ralvevex.app13828.view.feed.BaseFeedImageView

class SubstanceFeedImageView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseFeedImageView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_image_substance_layout

}
