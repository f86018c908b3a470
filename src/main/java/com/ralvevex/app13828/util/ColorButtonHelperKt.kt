/*
 * Applies one brand colour to any number of buttons. Circular progress buttons are switched to
 * indeterminate mode and given the filled style. Plain buttons have their background drawable
 * tinted through colorizeDrawable.
 */
@file:JvmName("ColorButtonHelperKt")

package com.ralvevex.app13828.util

import android.widget.Button
import com.ralvevex.app13828.util.extension.android.colorizeDrawable
import com.ralvevex.app13828.view.cpb.CircularProgressButton

fun colorizeCircularButtons(brandColor: Int, vararg progressButtons: CircularProgressButton) {
    for (button in progressButtons) {
        button.setIndeterminateProgressMode(true)
        button.setFilledStyle(brandColor)
    }
}

fun colorizeButtons(brandColor: Int, vararg buttons: Button) {
    for (button in buttons) {
        colorizeDrawable(button.background, brandColor)
    }
}
