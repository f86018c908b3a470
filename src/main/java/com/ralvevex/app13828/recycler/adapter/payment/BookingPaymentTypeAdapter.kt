/*
 * Lets the booking flow reuse the base adapter's list, selection and click handling, while
 * bookingTemplate supplies the row holder.
 */
package com.ralvevex.app13828.recycler.adapter.payment

import android.view.ViewGroup
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.recycler.holder.payment.BasePaymentTypeViewHolder

class BookingPaymentTypeAdapter(menuController: MenuController,
                                onPaymentTypeClickListener: (paymentTypeIndex: Int) -> Unit)
    : BasePaymentTypeAdapter(menuController, onPaymentTypeClickListener) {

    /**
     * The second argument is the view type. The base adapter defines no view types, so every row
     * gets the same kind of holder.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): BasePaymentTypeViewHolder {
        return menuController.bookingTemplate.getPaymentTypeViewHolder(viewGroup, menuController)
    }
}
