/*
 * Holds PaymentProvider rows and tracks one selected row, leaving only onCreateViewHolder to
 * subclasses. onBindViewHolder draws each row as selected or not and sets its click handler. A
 * click, or selectFirstItem, moves the selection, redraws the old and new rows and passes the
 * chosen provider's type value to the listener.
 */
package com.ralvevex.app13828.recycler.adapter.payment

import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.shop.purchase.PaymentProvider
import com.ralvevex.app13828.recycler.holder.payment.BasePaymentTypeViewHolder

abstract class BasePaymentTypeAdapter(protected val menuController: MenuController,
                               protected val onPaymentTypeClickListener: (paymentTypeIndex: Int) -> Unit)
    : RecyclerView.Adapter<BasePaymentTypeViewHolder>() {

    companion object {
        /**
         * Row 0 counts as selected before any click, so the first row is drawn selected from the
         * start.
         */
        private const val NO_SELECTED_POSITION = 0
    }

    private val loginTypes = mutableListOf<PaymentProvider>()
    private var lastSelectedPosition = NO_SELECTED_POSITION

    override fun onBindViewHolder(holder: BasePaymentTypeViewHolder, position: Int) {
        holder.bind(loginTypes[position], lastSelectedPosition == position)
        holder.itemView.setOnClickListener { onItemClicked(position) }
    }

    override fun getItemCount(): Int {
        return loginTypes.size
    }

    fun addAll(loginTypes: List<PaymentProvider>) {
        this.loginTypes.clear()
        this.loginTypes.addAll(loginTypes)
        notifyDataSetChanged()
    }

    /**
     * Does nothing on an empty list.
     */
    fun selectFirstItem() {
        if (loginTypes.isNotEmpty()) {
            onItemClicked(0)
        }
    }

    private fun onItemClicked(position: Int) {
        selectItem(position)
        val selectedType = loginTypes[position].type.value()
        onPaymentTypeClickListener.invoke(selectedType)
    }

    /**
     * Example: with row 0 selected, clicking row 2 redraws rows 2 and 0 and stores 2, so only row
     * 2 binds as selected.
     */
    private fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }
}
