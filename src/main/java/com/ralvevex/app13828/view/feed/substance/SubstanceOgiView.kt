/*
 * Gives BaseOgiView the substance news Open Graph layout. The base class supplies every other
 * behaviour, and this subclass adds no state of its own.
 */
package com.ralvevex.app13828.view.feed.substance

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13828.R
import com.ralvevex.app13828.view.feed.BaseOgiView

class SubstanceOgiView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                          defStyleAttr: Int = 0) : BaseOgiView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.og_tag_news_substance_layout
}
