/*
 * Function form of textColorRes, taking a color resource id.
 */
package com.ralvevex.app13828.util.extension.android

import android.widget.TextView
import androidx.annotation.ColorRes

fun TextView.setTextColorRes(@ColorRes colorId: Int) {
    textColorRes = colorId
}
