/*
 * Shows a feed post with multiple items in the substance style; it only supplies its own layout
 * and leaves binding to BaseFeedMultipleView.
 */
package com.ralvevex.app13828.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13828.R
import com.ralvevex.app13828.view.feed.BaseFeedMultipleView

class SubstanceFeedMultipleView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseFeedMultipleView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_multiple_substance_layout
}
