/*
 * Text-style option row: the shared base holder handles state and clicks in bind, and this
 * subclass adds the option's value as the button text.
 */
package com.ralvevex.app13828.fragment.shop.productdetails.optionslist

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.shop.productdetails.OptionsTable
import com.ralvevex.app13828.model.shop.productdetails.option.Option

class TextViewHolder(root: View, backgroundColors: ColorStateList, textColors: ColorStateList,
                     onClick: (Option) -> Unit) : ItemViewHolder(root, backgroundColors, onClick) {

    /**
     * Text colors are applied once when the holder is created rather than on each bind, since one
     * ColorStateList serves every text option.
     */
    private val button: TextView = root.findViewById<TextView>(R.id.button).apply {
        setTextColor(textColors)
    }

    override fun bind(optionModel: Option, optionState: OptionsTable.OptionState) {
        super.bind(optionModel, optionState)
        button.text = optionModel.value
    }
}
