/*
 * Violet placeholder card for unavailable feed items. It sets full-width, wrap-height layout
 * params when built and points the base class at its violet layout.
 */
package com.ralvevex.app13828.view.feed.violet

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout

import com.ralvevex.app13828.R
import com.ralvevex.app13828.view.feed.BaseFeedUnavailableView

/**
 * Only a Context constructor exists, so this view is built in code and not inflated from XML.
 */
class VioletFeedUnavailableView(context: Context) : BaseFeedUnavailableView(context) {

    init {
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun getLayoutId() = R.layout.feed_unavailable_violet_layout
}
