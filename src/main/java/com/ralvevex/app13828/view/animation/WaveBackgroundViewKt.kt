/*
 * Supplies the wave's inset fractions and the mapping from offset to bend strength.
 */
@file:JvmName("WaveBackgroundViewKt")

package com.ralvevex.app13828.view.animation

internal val RIGHT_BENT_COEFFICIENTS = arrayOf(0.00f, 0.00f, 0.19f, 0.33f)

internal val LEFT_BENT_COEFFICIENTS = arrayOf(0.33f, 0.19f, 0.00f, 0.00f)

internal const val ALPHA_FUNCTION_THRESHOLD = 0.90f

/**
 * Returns 0 below the threshold, then rises linearly to 1 at offset 1, so 0.95 gives 0.5.
 */
internal fun cutoffFunction(offset: Float, threshold: Float = ALPHA_FUNCTION_THRESHOLD): Float =
        if (offset < threshold) 0f else (offset - threshold) / (1f - threshold)
