/*
 * Substance-styled payment row that builds its selected state from the menu's brand gradient: a
 * gradient stroke background and the gradient's first color for the text. The unselected state
 * restores a fixed border drawable and a fixed text color.
 */
package com.ralvevex.app13828.recycler.holder.payment

import android.view.View

import androidx.core.content.ContextCompat

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.settings.brandgradient.colors
import com.ralvevex.app13828.util.stylefactory.substanceButtonStrokeBg

class SubstancePaymentTypeViewHolder(itemView: View, menuController: MenuController) : BasePaymentTypeViewHolder(itemView, menuController) {

    override fun selectItem() {
        // The gradient is read from menuController on each call, so a changed gradient appears on
        // the next bind.
        val brandGradient = menuController.brandGradient
        paymentTypeBtn.background = substanceButtonStrokeBg(paymentTypeBtn.resources, brandGradient)
        // Requires colors() to return at least one entry, since index 0 is read directly.
        paymentTypeBtn.setTextColor(brandGradient.colors()[0])
    }

    override fun unSelectItem() {
        // Both the background and the text color are reset here because selectItem replaced both.
        paymentTypeBtn.setBackgroundResource(R.drawable.border_item_default_substance)
        paymentTypeBtn.setTextColor(ContextCompat.getColor(paymentTypeBtn.context, R.color.substance_text_item_selected))
    }
}
