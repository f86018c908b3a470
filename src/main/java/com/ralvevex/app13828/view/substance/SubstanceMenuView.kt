/*
 * Shows a menu entry as an icon and a label inflated from a fixed layout, with setters that change
 * either one after construction.
 */
package com.ralvevex.app13828.view.substance

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app13828.R

class SubstanceMenuView @JvmOverloads constructor(context: Context,
                                                  attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val textView: TextView
    private val iconView: ImageView

    init {
        View.inflate(context, R.layout.substance_menu_view, this)
        iconView = findViewById(R.id.icon)
        textView = findViewById(R.id.text)
    }

    fun setText(text: String?) {
        // A null text is ignored and leaves the current label in place.
        text?.let {
            textView.text = text
        }
    }

    /**
     * This overload takes a string resource id, not a number to display.
     */
    fun setText(text: Int) {
        textView.setText(text)
    }

    fun setIcon(drawableRes: Int) {
        iconView.setImageResource(drawableRes)
    }
}
