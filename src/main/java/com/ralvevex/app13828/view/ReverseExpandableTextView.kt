/*
 * Shows a comment collapsed to three lines with an arrow below it. A tap on either the text or the
 * arrow animates maxLines between three and the full line count and flips the arrow icon. Text
 * colour and font come from the ExpandableTextView attributes, and setText also applies hyperlink
 * handling and shows the view only for non-null text.
 */
package com.ralvevex.app13828.view

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralvevex.app13828.R
import com.ralvevex.app13828.util.applyFontToTextView
import com.ralvevex.app13828.util.extension.android.makeTextViewWithHyperlink
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.extension.android.visibleIf

class ReverseExpandableTextView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * This is the property name that ObjectAnimator drives, so it must match the TextView
         * setter setMaxLines.
         */
        private const val MAX_LINES = "maxLines"
        private const val MAX_VISIBLE_LINE_COUNT = 3
        private const val DURATION = 100

    }

    private val textView: NoScrollTextView by view(R.id.user_comment)
    private val showMoreArrow: ImageView by view(R.id.show_more_btn)

    private val onClickListener = OnClickListener {
        // The current maxLines decides the direction. At three or fewer it expands to lineCount,
        // so 8 lines animate from 3 to 8; otherwise it collapses back to three.
        if (textView.maxLines <= MAX_VISIBLE_LINE_COUNT) {
            animateTextView(textView, textView.lineCount)
            showMoreArrow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_chevron_up))
        } else {
            animateTextView(textView, MAX_VISIBLE_LINE_COUNT)
            showMoreArrow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_chevron_down))
        }
    }

    init {
        inflate(context, R.layout.content_reverse_expandable_text, this)
        orientation = VERTICAL

        textView.setOnClickListener(onClickListener)
        showMoreArrow.setOnClickListener(onClickListener)

        attrs?.let {
            val a = context.obtainStyledAttributes(
                    attrs,
                    R.styleable.ExpandableTextView
            )
            // -1 marks an unset colour, leaving the layout's text colour in place.
            val color = a.getColor(1, -1)
            if (color != -1) {
                textView.setTextColor(color)
            }
            val font = a.getString(0)
            font?.also { textView.applyFontToTextView(it) }
            a.recycle()
        }
    }

    private fun animateTextView(tv: TextView, numLines: Int) {
        ObjectAnimator.ofInt(tv, MAX_LINES, numLines)
                .setDuration(DURATION.toLong())
                .start()
    }

    fun setText(text: String?) {
        textView.text = text
        // Runs after the text is assigned so it acts on the new content.
        textView.makeTextViewWithHyperlink()
        visibleIf(text != null)
    }

}
