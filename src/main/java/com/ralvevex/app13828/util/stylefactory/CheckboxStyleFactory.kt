/*
 * Builds the two-state drawables used as checkbox buttons. Each function loads an unchecked icon
 * and a checked icon, tints only the checked one with the brand colour through colorizeDrawable,
 * and packs both into a StateListDrawable. The round and rectangle variants differ only in which
 * icon resources they load.
 */
package com.ralvevex.app13828.util.stylefactory

import android.content.Context
import android.graphics.drawable.StateListDrawable

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

import com.ralvevex.app13828.R
import com.ralvevex.app13828.util.extension.android.colorizeDrawable

fun roundCheckbox(context: Context, @ColorInt brandColor: Int): StateListDrawable {
    val uncheckedDrawable = ContextCompat.getDrawable(context, R.drawable.ic_blueberry_check_normal)
    // The safe call skips tinting when the resource lookup returns null.
    val checkedDrawable = ContextCompat.getDrawable(context, R.drawable.ic_blueberry_check_checked)?.apply {
        colorizeDrawable(brandColor)
    }
    return StateListDrawable().apply {
        // A StateListDrawable uses the first entry whose state set matches. The checked icon is
        // therefore listed before the state_enabled entry, which would otherwise also match a box
        // that is enabled and checked.
        addState(intArrayOf(android.R.attr.state_checked), checkedDrawable)
        addState(intArrayOf(-android.R.attr.state_checked), uncheckedDrawable)
        addState(intArrayOf(android.R.attr.state_enabled), uncheckedDrawable)
    }
}

fun rectangleCheckbox(context: Context, @ColorInt brandColor: Int): StateListDrawable {
    val uncheckedDrawable = ContextCompat.getDrawable(context, R.drawable.ic_section_check_box)
    // The tinting and state order are the same as in roundCheckbox.
    val checkedDrawable = ContextCompat.getDrawable(context, R.drawable.ic_section_selected_check_box)?.apply {
        colorizeDrawable(brandColor)
    }
    return StateListDrawable().apply {
        addState(intArrayOf(android.R.attr.state_checked), checkedDrawable)
        addState(intArrayOf(-android.R.attr.state_checked), uncheckedDrawable)
        addState(intArrayOf(android.R.attr.state_enabled), uncheckedDrawable)
    }
}
