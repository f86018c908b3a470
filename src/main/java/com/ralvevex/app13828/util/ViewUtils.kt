package com.ralvevex.app13828.util

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat

/**
 * How long a clicked view stays disabled, so a double tap does not run its action twice.
 */
private const val MULTIPLE_CLICK_DELAY_MS = 1000L

fun View.preventMultipleClick() {
    isEnabled = false
    postDelayed({ isEnabled = true }, MULTIPLE_CLICK_DELAY_MS)
}

@JvmName("preventMultipleClickOf")
fun preventMultipleClick(view: View) = view.preventMultipleClick()

/**
 * The font is looked up by name among the font resources, then as a system family.
 */
fun TextView.applyFontToTextView(font: String) {
    val fontId = resources.getIdentifier(font, "font", context.packageName)
    typeface = if (fontId != 0) {
        ResourcesCompat.getFont(context, fontId)
    } else {
        Typeface.create(font, Typeface.NORMAL)
    }
}
