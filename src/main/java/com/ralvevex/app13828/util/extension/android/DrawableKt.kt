/*
 * Recolors drawables, either the stroke of a GradientDrawable or the whole image through a color
 * filter.
 */
@file:JvmName("DrawableKt")

package com.ralvevex.app13828.util.extension.android

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.annotation.ColorInt

/**
 * Throws ClassCastException for any drawable that is not a GradientDrawable.
 */
fun Drawable.colorizeBackgroundDrawableStroke(@ColorInt color: Int) = with(this as GradientDrawable) {
    // Mutating first keeps the new stroke from reaching other drawables that share the same
    // resource state.
    mutate()
    setStroke(2, color)
}

/**
 * SRC_IN paints the color wherever the drawable is opaque and keeps its alpha shape.
 */
fun Drawable.colorizeDrawable(@ColorInt color: Int) =
    mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN)

@JvmName("colorizeDrawableOf")
fun colorizeDrawable(drawable: Drawable, @ColorInt color: Int) = drawable.colorizeDrawable(color)
