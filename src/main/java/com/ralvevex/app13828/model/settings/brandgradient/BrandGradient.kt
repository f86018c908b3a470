package com.ralvevex.app13828.model.settings.brandgradient

import androidx.annotation.ColorInt

/**
 * The two brand colours that gradients run between.
 */
data class BrandGradient(@ColorInt val startColor: Int, @ColorInt val endColor: Int)

fun BrandGradient.colors(): IntArray = intArrayOf(startColor, endColor)

@JvmName("colorsOf")
fun colors(gradient: BrandGradient): IntArray = gradient.colors()
