/*
 * Turns colour strings into colour ints. Strings without a leading # become light grey.
 * Four-character short forms such as #f0a expand to #ff00aa. Anything else goes straight to
 * Color.parseColor, which throws on a malformed value.
 */
package com.ralvevex.app13828.util

import android.graphics.Color

private const val PREFIX: String = "#"

fun parseColor(color: String): Int {
    return if (color.startsWith(PREFIX)) {
        val newColor = if (color.length == 4) getNewColor(color) else color
        Color.parseColor(newColor)
    } else {
        Color.LTGRAY
    }
}

// Expands the short "#RGB" form into "#RRGGBB"
private fun getNewColor(color: String): String {
    val sharpRemovedColor = color.replace(PREFIX, "")
    return PREFIX + sharpRemovedColor.map { "$it$it" }.joinToString("")
}
