/*
 * A LinearLayout header whose setTextSize applies a pixel size to its name TextView.
 */
package com.ralvevex.app13828.fragment.profile.myprofile.blueberry

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView

class HeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                           defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private var tvName: TextView? = null

    fun setTextSize(size: Float) {
        // Nothing changes while tvName is null.
        tvName?.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }

}
