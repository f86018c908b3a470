/*
 * Fills a shape from the left edge to a right edge that is a cubic curve, and the curve
 * straightens as offset nears 1. Setting offset redraws the view. onDraw passes offset through
 * cutoffFunction, picks coefficients by bendDirection and rebuilds one reused Path on every draw.
 * When isRtl() is true, the canvas is mirrored so the wave edge sits on the left.
 */
package com.ralvevex.app13828.view.animation

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.ralvevex.app13828.util.extension.android.isRtl

class WaveBackgroundView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var offset: Float = 0.0f
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Has no setter, so a change shows only on the next redraw.
     */
    var bendDirection = BendDirection.END

    private val path: Path = Path()
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        paint.style = Paint.Style.FILL
        paint.color = Color.CYAN
    }

    /**
     * Colors the wave fill; the View's own background is left unchanged.
     */
    override fun setBackgroundColor(color: Int) {
        paint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val width = width.toFloat()
        val height = height.toFloat()

        if (isRtl()) {
            canvas.scale(-1.0f, 1.0f, width / 2.0f, height / 2.0f)
        }

        // Offsets below 0.9 give 1 and the full bend. 0.95 gives 0.5, which halves every inset. 1
        // gives 0, a straight edge at the full width.
        val inversedOffset = 1.0f - cutoffFunction(offset)
        val bentCoefficients = if (bendDirection == BendDirection.END) RIGHT_BENT_COEFFICIENTS else LEFT_BENT_COEFFICIENTS

        path.reset()
        path.moveTo(0.0f, 0.0f)
        // With END, the top corner and the first control point stay at the right edge, and the
        // bottom is inset by up to 0.33 of the width. START reverses this.
        path.lineTo(width - bentCoefficients[0] * width * inversedOffset, 0.0f)
        path.cubicTo(width - bentCoefficients[1] * width * (inversedOffset),
                height / 3,
                width - bentCoefficients[2] * width * inversedOffset,
                height / 3 * 2,
                width - bentCoefficients[3] * width * inversedOffset, height
        )
        path.lineTo(0.0f, height)
        canvas.drawPath(path, paint)
    }
}
