/*
 * Holds one option button: creation recolours the button's state background with the given colour
 * list, and each bind sets checked and enabled from the option state and wires the click to report
 * the option.
 */
package com.ralvevex.app13828.fragment.shop.productdetails.optionslist

import android.content.res.ColorStateList
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.widget.Checkable
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.shop.productdetails.OptionsTable
import com.ralvevex.app13828.model.shop.productdetails.option.Option

open class ItemViewHolder(
    root: View,
    backgroundColorStateList: ColorStateList,
    private val onClick: (Option) -> Unit
) : RecyclerView.ViewHolder(root) {

    private val button: View = root.findViewById(R.id.button)
    private val checkable = button as Checkable

    init {
        // Needs a StateListDrawable background whose first three children are GradientDrawables,
        // or the casts or indexing throw; child 0 gets the fill, children 1 and 2 a 2 px stroke,
        // all in the shared constant state.
        val sld = button.background as StateListDrawable
        val dcc = sld.constantState as DrawableContainer.DrawableContainerState

        val states = dcc.children

        val gradientSelected = states[0] as GradientDrawable
        val gradientBorderOutNormal = states[2] as GradientDrawable
        val gradientBorderInNormal = states[1] as GradientDrawable

        gradientSelected.color = backgroundColorStateList
        gradientBorderOutNormal.setStroke(2, backgroundColorStateList)
        gradientBorderInNormal.setStroke(2, backgroundColorStateList)
    }

    open fun bind(optionModel: Option, optionState: OptionsTable.OptionState) {
        // Only SELECTED checks the button and only DISABLED disables it.
        checkable.isChecked = optionState == OptionsTable.OptionState.SELECTED

        button.isEnabled = optionState != OptionsTable.OptionState.DISABLED
        // Replaced on every bind so a recycled holder reports its current option.
        button.setOnClickListener {
            onClick.invoke(optionModel)
        }
    }
}
