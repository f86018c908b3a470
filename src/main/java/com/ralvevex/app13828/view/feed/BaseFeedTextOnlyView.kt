/*
 * Adds the feed item's description, shown in an expandable text view, to the shared feed view
 * behavior of BaseFeedView.
 */
package com.ralvevex.app13828.view.feed

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.feed.FeedModel
import com.ralvevex.app13828.view.ExpandableTextView

abstract class BaseFeedTextOnlyView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedView(context, attrs, defStyleAttr) {

    private lateinit var commentView: ExpandableTextView

    override fun init() {
        // The base setup runs before the comment view is looked up.
        super.init()
        commentView = findViewById(R.id.comment)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        commentView.text = model.description
        // restoreExpand() is called after the new text is set, on each bind.
        commentView.restoreExpand()
    }
}
