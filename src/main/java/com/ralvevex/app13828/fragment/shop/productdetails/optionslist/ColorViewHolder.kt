/*
 * Binds a colour option: on top of the checked and enabled state set by ItemViewHolder, it tints
 * the option's image with the colour named in the option's value.
 */
package com.ralvevex.app13828.fragment.shop.productdetails.optionslist

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.shop.productdetails.OptionsTable
import com.ralvevex.app13828.model.shop.productdetails.option.Option

class ColorViewHolder(root: View,
        backGroundColorStateList: ColorStateList,
        onClick: (Option) -> Unit) : ItemViewHolder(root, backGroundColorStateList, onClick) {

    private val imageView: ImageView = root.findViewById(R.id.button)

    override fun bind(optionModel: Option, optionState: OptionsTable.OptionState) {
        super.bind(optionModel, optionState)

        // Color.parseColor accepts strings such as "#FF0000" and throws IllegalArgumentException
        // for unknown ones; the single entry gives one tint.
        imageView.imageTintList = ColorStateList(arrayOf(intArrayOf(0)),
            intArrayOf(Color.parseColor(optionModel.value))
        )
    }
}
