/*
 * Makes links in a TextView clickable and sets its text color from a color resource.
 */
package com.ralvevex.app13828.util.extension.android

import android.text.util.Linkify
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import java.util.regex.Pattern

/**
 * Matches an optional plus followed by 10 to 13 digits.
 */
private val PHONE_NUMBER_PATTERN = Pattern.compile("[+]?[0-9]{10,13}")

private const val TEL_SCHEME = "tel:"

fun TextView.makeTextViewWithHyperlink() {
    Linkify.addLinks(this, Linkify.ALL)
    // The second pass adds phone links that the built-in rules may miss. The filter keeps the
    // matched text as is, so "+12345678901" links to "tel:+12345678901".
    Linkify.addLinks(
        this, PHONE_NUMBER_PATTERN, TEL_SCHEME, null,
        Linkify.TransformFilter { match, _ -> match.group() }
    )
}

/**
 * Write-only property, because reading it throws and the getter is hidden from Kotlin callers.
 */
var TextView.textColorRes: Int
    @Deprecated("Can't get textColorRes", level = DeprecationLevel.HIDDEN)
    get() = throw IllegalAccessException("Can't get textColorRes")
    set(@ColorRes colorId) = setTextColor(ContextCompat.getColor(context, colorId))
