/*
 * Violet variant of the text-only feed card. BaseFeedTextOnlyView does the work, and this subclass
 * only supplies the layout id.
 */
package com.ralvevex.app13828.view.feed.violet

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13828.R
import com.ralvevex.app13828.view.feed.BaseFeedTextOnlyView

class VioletFeedTextOnlyView @JvmOverloads constructor(context: Context,
                             attrs: AttributeSet? = null,
                             defStyleAttr: Int = 0) : BaseFeedTextOnlyView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_text_only_violet_layout
}
