/*
 * Marks the delivery name with a violet icon on its left side, selected or unselected, by
 * overriding the base holder's hooks; the zeros clear the other three sides.
 */
package com.ralvevex.app13828.recycler.holder.shop.finalize

import android.view.View

import com.ralvevex.app13828.R

class VioletDeliveryProviderViewHolder(rootView: View) : BaseDeliveryProviderViewHolder(rootView) {

    override fun selectItem() {
        deliveryNameTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_payment_method_selected_violet, 0, 0, 0)
    }

    override fun unSelectItem() {
        deliveryNameTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_payment_method_unselected_violet, 0, 0, 0)
    }
}
