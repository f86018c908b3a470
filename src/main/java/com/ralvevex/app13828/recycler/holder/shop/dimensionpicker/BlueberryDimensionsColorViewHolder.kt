/*
 * Shows a dimension option as its name plus a round color swatch. Values matching the white
 * constant get a separate white background drawable, and any other value tints the normal circular
 * drawable. A divider below the row takes the opposite of the selection flag.
 */
package com.ralvevex.app13828.recycler.holder.shop.dimensionpicker

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.shop.productdetails.option.Option
import com.ralvevex.app13828.util.parseColor
import com.ralvevex.app13828.util.extension.android.colorizeDrawable
import com.ralvevex.app13828.util.extension.android.visibleIf

import de.hdodenhof.circleimageview.CircleImageView

import timber.log.Timber

class BlueberryDimensionsColorViewHolder(itemView: View) : BaseDimensionViewHolder(itemView) {

    /**
     * Both drawables are loaded once per holder and reused on every bind.
     */
    private val circularWhiteBackgroundDrawable = ContextCompat.getDrawable(itemView.context,
            R.drawable.background_circular_normal_for_white)
    private val circularBackgroundDrawable = ContextCompat.getDrawable(itemView.context,
            R.drawable.background_circular_normal)

    override fun bind(option: Option, isSelected: Boolean) {
        with(itemView) {
            val title = option.name
            findViewById<TextView>(R.id.dimensionTitleTv).text = title
            val value = option.value
            // The match ignores case, so "#FFFFFF" also takes the white branch.
            if (WHITE_COLOR.equals(value, ignoreCase = true)) {
                findViewById<CircleImageView>(R.id.dimensionValueTv).setImageDrawable(circularWhiteBackgroundDrawable)
            } else {
                Timber.d("ColorTag%s", value)
                // The same drawable instance is tinted again on each bind with the color parsed
                // from the value.
                circularBackgroundDrawable!!.colorizeDrawable(parseColor(value))
                findViewById<CircleImageView>(R.id.dimensionValueTv).setImageDrawable(circularBackgroundDrawable)
            }

            // visibleIf receives !isSelected, so the divider's visibility is tied to the row not
            // being selected.
            findViewById<View>(R.id.itemDivider).visibleIf(!isSelected)
        }
    }

    companion object {

        private const val WHITE_COLOR = "#ffffff"
    }
}
