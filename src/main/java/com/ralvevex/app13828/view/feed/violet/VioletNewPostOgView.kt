/*
 * New-post Og view in the violet style: BaseNewPostOgView holds the behaviour, and this subclass
 * only returns the violet new-post layout resource.
 */
package com.ralvevex.app13828.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13828.R
import com.ralvevex.app13828.view.feed.BaseNewPostOgView

class VioletNewPostOgView @JvmOverloads constructor(context: Context,
                                                    attrs: AttributeSet? = null,
                                                    defStyle: Int = 0)
    : BaseNewPostOgView(context, attrs, defStyle) {

    override fun getLayoutId(): Int = R.layout.og_tag_new_post_violet_layout
}
