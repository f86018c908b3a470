/*
 * Supplies the blueberry comment layout to BaseCommentView and adds no behavior of its own; all
 * data binding is inherited.
 */
package com.ralvevex.app13828.view.comment

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13828.R

class EssentialCommentView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseCommentView(R.layout.comment_layout_blueberry, context, attrs, defStyleAttr)
