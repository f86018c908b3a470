package com.ralvevex.app13828.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.util.applyFontToTextView

/**
 * A text view that shows the first lines of its text, ending with an ellipsis, and the whole text
 * once tapped; a second tap collapses it again. The customFont and customTextColor attributes set
 * the font and the color.
 */
class ExpandableTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatTextView(context, attrs, defStyleAttr) {

    private var isExpanded = false

    init {
        attrs?.let {
            val a = context.obtainStyledAttributes(it, R.styleable.ExpandableTextView)
            // The color is applied only when the attribute is set.
            val color = a.getColor(R.styleable.ExpandableTextView_customTextColor, -1)
            if (a.hasValue(R.styleable.ExpandableTextView_customTextColor)) {
                setTextColor(color)
            }
            a.getString(R.styleable.ExpandableTextView_customFont)?.let { font -> applyFontToTextView(font) }
            a.recycle()
        }
        ellipsize = TextUtils.TruncateAt.END
        applyExpandState()
        setOnClickListener {
            isExpanded = !isExpanded
            applyExpandState()
        }
    }

    /**
     * Collapses the text again; used when a recycled view gets new text.
     */
    fun restoreExpand() {
        isExpanded = false
        applyExpandState()
    }

    private fun applyExpandState() {
        maxLines = if (isExpanded) Int.MAX_VALUE else COLLAPSED_MAX_LINES
    }

    companion object {
        private const val COLLAPSED_MAX_LINES = 3
    }
}
