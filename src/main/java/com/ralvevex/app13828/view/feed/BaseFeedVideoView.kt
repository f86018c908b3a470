/*
 * Abstract video feed item that adds nothing to BaseFeedView; subclasses supply the layout.
 */
package com.ralvevex.app13828.view.feed

import android.content.Context
import android.util.AttributeSet

abstract class BaseFeedVideoView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedView(context, attrs, defStyleAttr)
