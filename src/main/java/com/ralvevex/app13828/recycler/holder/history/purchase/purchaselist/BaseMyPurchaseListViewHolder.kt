/*
 * Binds a purchase history row: the date, plus a status label and color picked from the purchase's
 * numeric status code. Subclasses supply the four status colors through abstract getters and fill
 * the id and price views themselves after calling bind.
 */
package com.ralvevex.app13828.recycler.holder.history.purchase.purchaselist

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app13828.util.getDotDate

abstract class BaseMyPurchaseListViewHolder(root: View): RecyclerView.ViewHolder(root) {

    private val purchaseDateView = root.findViewById<TextView>(R.id.purchase_date)
    protected var purchaseIdTv: TextView = root.findViewById(R.id.purchase_id)
    protected var priceView: TextView = root.findViewById(R.id.purchase_total_price)
    private val statusView: TextView = root.findViewById(R.id.purchase_status)

    /**
     * These getters are called on every bind, so subclasses return colors resolved once rather
     * than looking them up each time.
     */
    protected abstract fun getStatusNewColor(): Int
    protected abstract fun getStatusInProgressColor(): Int
    protected abstract fun getStatusDeliveredColor(): Int
    protected abstract fun getStatusReturnedColor(): Int

    open fun bind(model: PurchaseModel) {
        purchaseDateView.text = model.orderedDate.getDotDate()
        // Codes 0 to 3 map to new, in progress, delivered and returned; for any other value the
        // status view keeps whatever text and color it already had.
        when (model.status) {
            0 -> {
                statusView.setTextColor(getStatusNewColor())
                statusView.setText(R.string.NEW)
            }
            1 -> {
                statusView.setTextColor(getStatusInProgressColor())
                statusView.setText(R.string.IN_PROGRESS)
            }
            2 -> {
                statusView.setTextColor(getStatusDeliveredColor())
                statusView.setText(R.string.DELIVERED)
            }
            3 -> {
                statusView.setTextColor(getStatusReturnedColor())
                statusView.setText(R.string.RETURNED)
            }
        }
    }
}
