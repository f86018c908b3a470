/*
 * Gives the substance-styled layout to BaseNewPostOgView. All new-post Open Graph behaviour comes
 * from that base class, and this class only chooses the layout resource.
 */
package com.ralvevex.app13828.view.feed.substance

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13828.R
import com.ralvevex.app13828.view.feed.BaseNewPostOgView

class SubstanceNewPostPostOgView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                 defStyleAttr: Int = 0) : BaseNewPostOgView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.og_tag_new_post_substance_layout
}
