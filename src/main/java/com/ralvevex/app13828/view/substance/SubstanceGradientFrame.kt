/*
 * Frames caller content in a card that sits on a gradient background, with a title and an optional
 * subtitle above it. The constructor inflates the frame's own layout and applies any title text
 * given in XML attributes. After that, added children are redirected into the content card.
 * setTitle and setGradient can be called at any time to change the heading or the background.
 */
package com.ralvevex.app13828.view.substance

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13828.model.settings.brandgradient.colors

class SubstanceGradientFrame @JvmOverloads constructor(context: Context,
                                                       attrs: AttributeSet? = null, defStyleAttr: Int = 0 ) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        View.inflate(context, R.layout.frame_substance_gradient, this)
        attrs?.let {
            val attributes = context.theme.obtainStyledAttributes(it, R.styleable.SubstanceGradientFrame, 0, 0)
            // The title comes from index 1 and the subtitle from index 0 of the obtained styleable
            // values; a missing title becomes an empty string.
            val titleText = attributes.getString(1)
            val subTitle = attributes.getString(0)
            // Both values are copied out before recycle, because the TypedArray must not be read
            // after it is recycled.
            attributes.recycle()
            setTitle(titleText ?: "", subTitle)
        }
    }

    fun setTitle(titleText: String, subTitleText: String?) {
        findViewById<AppCompatTextView>(R.id.title).text = titleText
        // A null or empty subtitle hides its view with GONE, so it takes no space; any other text
        // sets the text and shows the view again.
        if (subTitleText.isNullOrEmpty()) {
            findViewById<AppCompatTextView>(R.id.subTitle).visibility = View.GONE
        } else {
            findViewById<AppCompatTextView>(R.id.subTitle).text = subTitleText
            findViewById<AppCompatTextView>(R.id.subTitle).visibility = View.VISIBLE
        }
    }

    // Once the frame layout is inflated, children go into its content card
    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        // While the frame's own layout is being inflated, the card does not exist yet, so that
        // layout attaches to the frame itself. Every later child lands inside the card.
        if (findViewById<CardView>(R.id.contentContainer) == null) {
            super.addView(child, index, params)
        } else {
            findViewById<CardView>(R.id.contentContainer).addView(child, index, params)
        }
    }

    fun setGradient(gradient: BrandGradient) {
        val root = findViewById<LinearLayout>(R.id.root)
        // The colors run diagonally from top left to bottom right across the root container.
        root.background = GradientDrawable(GradientDrawable.Orientation.TL_BR, gradient.colors())
    }
}
