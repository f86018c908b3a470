/*
 * Clips the image to a rectangle with 4-pixel rounded corners before the normal drawing.
 */
package com.ralvevex.app13828.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ImageView

class RoundImageView @JvmOverloads constructor(
        context: Context? = null,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : ImageView(context, attrs, defStyle) {

    private val radius = 4f
    private var path = Path()
    /**
     * Lazy, so it keeps the width and height from the first draw; later size changes do not resize
     * the clip.
     */
    private val rect: RectF by lazy { RectF(0f, 0f, width.toFloat(), height.toFloat()) }

    override fun onDraw(canvas: Canvas) {
        // Clip before drawing so the image gets rounded corners
        path.addRoundRect(rect, radius, radius, Path.Direction.CW)
        canvas.clipPath(path)
        super.onDraw(canvas)
    }
}
