/*
 * Shows a dimension option only as a round color swatch; unlike the blueberry color row, it sets
 * no title and ignores isSelected. White values use a dedicated drawable, and other values tint a
 * reused circular one.
 */
package com.ralvevex.app13828.recycler.holder.shop.dimensionpicker

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View

import androidx.core.content.ContextCompat

import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.shop.productdetails.option.Option
import com.ralvevex.app13828.util.extension.android.colorizeDrawable

import de.hdodenhof.circleimageview.CircleImageView

class SubstanceDimensionColorViewHolder(itemView: View) : BaseDimensionViewHolder(itemView) {

    private val circularWhiteBackgroundDrawable: Drawable? = ContextCompat.getDrawable(itemView.context,
            R.drawable.background_circular_normal_for_white)
    /**
     * Loaded once per holder; every non-white bind re-tints this same instance.
     */
    private var circularBackgroundDrawable = ContextCompat.getDrawable(itemView.context,
            R.drawable.background_circular_normal)

    override fun bind(option: Option, isSelected: Boolean) {
        with(itemView) {
            val value = option.value
            // Case is ignored, so "#FFFFFF" and "#ffffff" both use the white drawable.
            if (WHITE_COLOR.equals(value, ignoreCase = true)) {
                findViewById<CircleImageView>(R.id.dimensionColorIv).setImageDrawable(circularWhiteBackgroundDrawable)
            } else {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // so value must be a color it accepts.
                circularBackgroundDrawable!!.colorizeDrawable(Color.parseColor(value))
                findViewById<CircleImageView>(R.id.dimensionColorIv).setImageDrawable(circularBackgroundDrawable)
            }
        }
    }

    companion object {

        private const val WHITE_COLOR = "#ffffff"
    }
}
