/*
 * Shows only the option's value in a single text field; the option name and the selection flag are
 * not used.
 */
package com.ralvevex.app13828.recycler.holder.shop.dimensionpicker

import android.view.View
import android.widget.TextView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.shop.productdetails.option.Option

class SubstanceDimensionTextViewHolder(itemView: View) : BaseDimensionViewHolder(itemView) {

    override fun bind(option: Option, isSelected: Boolean) {
        with(itemView) {
            findViewById<TextView>(R.id.dimensionValueTv).text = option.value
        }
    }
}
