package com.ralvevex.app13828.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.google.android.exoplayer2.ui.DefaultTimeBar

/**
 * A time bar whose scrubber can be a drawable. The drawable is drawn centered on the played
 * position and may reach the view's edges, so the bar needs no extra side padding for it.
 */
class NoPaddingDefaultTimeBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : DefaultTimeBar(context, attrs) {

    private var scrubberDrawable: Drawable? = null
    private var positionMs = 0L
    private var durationMs = 0L

    fun setScrubberDrawable(drawable: Drawable) {
        scrubberDrawable = drawable
        invalidate()
    }

    override fun setPosition(position: Long) {
        super.setPosition(position)
        positionMs = position
        invalidate()
    }

    override fun setDuration(duration: Long) {
        super.setDuration(duration)
        durationMs = duration
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val scrubber = scrubberDrawable ?: return
        val fraction = if (durationMs > 0) (positionMs.toFloat() / durationMs).coerceIn(0f, 1f) else 0f
        val halfWidth = scrubber.intrinsicWidth / 2
        val halfHeight = scrubber.intrinsicHeight / 2
        val centerX = (halfWidth + fraction * (width - 2 * halfWidth)).toInt()
        val centerY = height / 2
        scrubber.setBounds(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight)
        scrubber.draw(canvas)
    }
}
