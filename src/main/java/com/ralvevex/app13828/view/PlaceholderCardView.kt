package com.ralvevex.app13828.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.cardview.widget.CardView

/**
 * A card with a light grey background, which shows while the image inside it is loading or when
 * there is none.
 */
class PlaceholderCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : CardView(context, attrs, defStyleAttr) {

    init {
        setCardBackgroundColor(PLACEHOLDER_COLOR)
    }

    companion object {
        private val PLACEHOLDER_COLOR = Color.parseColor("#EEF0F3")
    }
}
