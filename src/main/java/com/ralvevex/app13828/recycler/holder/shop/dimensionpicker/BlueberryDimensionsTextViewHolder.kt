/*
 * Shows a dimension option as two text fields, its name and its value, and drives the divider from
 * the selection flag.
 */
package com.ralvevex.app13828.recycler.holder.shop.dimensionpicker

import android.view.View
import android.widget.TextView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.shop.productdetails.option.Option
import com.ralvevex.app13828.util.extension.android.visibleIf

class BlueberryDimensionsTextViewHolder(itemView: View) : BaseDimensionViewHolder(itemView) {

    override fun bind(option: Option, isSelected: Boolean) {
        with(itemView) {
            val title = option.name
            findViewById<TextView>(R.id.dimensionTitleTv).text = title
            val value = option.value
            findViewById<TextView>(R.id.dimensionValueTv).text = value

            // Receives !isSelected, so a selected row passes false for its divider.
            findViewById<View>(R.id.itemDivider).visibleIf(!isSelected)
        }
    }
}
