/*
 * Violet variant of the multiple-item feed card. BaseFeedMultipleView handles everything, and this
 * class only names its layout resource.
 */
package com.ralvevex.app13828.view.feed.violet

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13828.R
import com.ralvevex.app13828.view.feed.BaseFeedMultipleView

class VioletFeedMultipleView @JvmOverloads constructor(context: Context,
                             attrs: AttributeSet? = null,
                             defStyleAttr: Int = 0) : BaseFeedMultipleView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_multiple_violet_layout
}
