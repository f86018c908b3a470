package com.ralvevex.app13828.util

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import com.ralvevex.app13828.R

// Swatches of the option pickers. Color swatches are layer lists whose R.id.selected_background
// layer is the circle the option color is painted on.
private const val STROKE_DP = 1f
private const val SELECTED_RING_DP = 2f
private const val SELECTED_INSET_DP = 4f
private const val CHIP_CORNER_DP = 4f
private val STROKE_GREY = Color.parseColor("#C5CBD3")
private val DISABLE_GREY = Color.parseColor("#EEF0F3")

private fun circle(fill: Int, strokeWidth: Int = 0, strokeColor: Int = Color.TRANSPARENT) = GradientDrawable().apply {
    shape = GradientDrawable.OVAL
    setColor(fill)
    setStroke(strokeWidth, strokeColor)
}

private fun Context.swatch(vararg layers: Drawable): LayerDrawable = LayerDrawable(layers).apply {
    setId(layers.size - 1, R.id.selected_background)
}

fun Context.getColorNormalDrawable(): Drawable = swatch(circle(Color.TRANSPARENT))

fun Context.getColorNormalWhiteDrawable(): Drawable =
        swatch(circle(Color.WHITE, dp2px(resources, STROKE_DP), STROKE_GREY))

fun Context.getColorDisableWhiteDrawable(): Drawable =
        swatch(circle(Color.WHITE, dp2px(resources, STROKE_DP), DISABLE_GREY))

/**
 * A black ring around a white circle.
 */
fun Context.getColorSelectedWhiteDrawable(): Drawable =
        swatch(circle(Color.WHITE, dp2px(resources, SELECTED_RING_DP), Color.BLACK))

/**
 * A grey ring with the color circle inset inside it.
 */
fun Context.getColorSelectedColorDrawable(): Drawable {
    val inset = dp2px(resources, SELECTED_INSET_DP)
    return swatch(circle(Color.WHITE, dp2px(resources, SELECTED_RING_DP), STROKE_GREY), circle(Color.TRANSPARENT)).apply {
        setLayerInset(1, inset, inset, inset, inset)
    }
}

/**
 * Rounded chip background of a text option; its color is set by the caller.
 */
fun Context.getNormalDrawable(): Drawable = GradientDrawable().apply {
    cornerRadius = dp2px(resources, CHIP_CORNER_DP).toFloat()
    setColor(Color.WHITE)
    setStroke(dp2px(resources, STROKE_DP), STROKE_GREY)
}
