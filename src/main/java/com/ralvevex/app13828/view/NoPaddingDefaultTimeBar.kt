package com.ralvevex.app13828.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.google.android.exoplayer2.ui.DefaultTimeBar

/**
 * A time bar without side padding, so the bar lines up with the player's edges, whose scrubber can
 * be a drawable. The drawable is drawn over the bar's own scrubber, at the start of the bar.
 */
class NoPaddingDefaultTimeBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : DefaultTimeBar(context, attrs) {

    private var scrubberDrawable: Drawable? = null

    init {
        setPadding(0, paddingTop, 0, paddingBottom)
    }

    fun setScrubberDrawable(drawable: Drawable) {
        scrubberDrawable = drawable
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val scrubber = scrubberDrawable ?: return
        val halfWidth = scrubber.intrinsicWidth / 2
        val halfHeight = scrubber.intrinsicHeight / 2
        val centerX = paddingLeft + halfWidth
        val centerY = height / 2
        scrubber.setBounds(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight)
        scrubber.draw(canvas)
    }
}
