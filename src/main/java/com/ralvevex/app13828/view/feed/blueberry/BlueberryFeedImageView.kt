/*
 * Blueberry image card that reuses BaseFeedImageView unchanged and only selects the blueberry
 * image layout through getLayoutId.
 */
package com.ralvevex.app13828.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13828.R
import com.ralvevex.app13828.view.feed.BaseFeedImageView

class BlueberryFeedImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedImageView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_image_blueberry_layout

}
