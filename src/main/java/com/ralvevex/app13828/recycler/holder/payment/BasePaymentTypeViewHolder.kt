/*
 * Base class for payment-option rows. bind writes the provider name onto the button, then calls
 * either selectItem or unSelectItem, and each subclass restyles that same button in its own way.
 */
package com.ralvevex.app13828.recycler.holder.payment

import android.view.View
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.shop.purchase.PaymentProvider

abstract class BasePaymentTypeViewHolder(itemView: View, protected val menuController: MenuController) : RecyclerView.ViewHolder(itemView) {
    protected val paymentTypeBtn: Button = itemView.findViewById(R.id.payment_type_btn)

    /**
     * Open so a subclass can extend binding. An override that skips super leaves both the button
     * text and the selection styling unset.
     */
    open fun bind(paymentProvider: PaymentProvider, isSelected: Boolean) {
        paymentTypeBtn.text = paymentProvider.name
        // One of the two branches runs on every bind, so a recycled holder never keeps the
        // previous row's selection look.
        if (isSelected) selectItem()
        else unSelectItem()
    }

    abstract fun selectItem()
    abstract fun unSelectItem()
}
