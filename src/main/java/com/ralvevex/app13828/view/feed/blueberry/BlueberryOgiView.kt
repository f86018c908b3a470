/*
 * Gives BaseOgiView the blueberry og-tag news layout; getLayoutId is the only override, and all
 * other behaviour is inherited.
 */
package com.ralvevex.app13828.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13828.R
import com.ralvevex.app13828.view.feed.BaseOgiView

class BlueberryOgiView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseOgiView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.og_tag_news_blueberry_layout
}
