/*
 * Ogi view in the violet style: BaseOgiView provides all behaviour, and this subclass only returns
 * the violet news layout resource for it.
 */
package com.ralvevex.app13828.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13828.R
import com.ralvevex.app13828.view.feed.BaseOgiView

class VioletOgiView @JvmOverloads constructor(context: Context,
                                              attrs: AttributeSet? = null,
                                              defStyleAttr: Int = 0)
    : BaseOgiView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.og_tag_news_violet_layout
}
