/*
 * Violet-styled payment row that shows selection only by swapping the left compound drawable
 * between a selected icon and an unselected icon. The background and text color are left as they
 * are.
 */
package com.ralvevex.app13828.recycler.holder.payment

import android.view.View

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController

class VioletPaymentTypeViewHolder(itemView: View, menuController: MenuController) : BasePaymentTypeViewHolder(itemView, menuController) {

    override fun selectItem() {
        // Only the left slot gets an icon, and the 0s clear the other three sides.
        paymentTypeBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_payment_method_selected_violet, 0, 0, 0)
    }

    override fun unSelectItem() {
        paymentTypeBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_payment_method_unselected_violet, 0, 0, 0)
    }
}
