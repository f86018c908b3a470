/*
 * Purchase row variant that gives each status its own color resource and wraps the id and total
 * price in formatted string resources.
 */
package com.ralvevex.app13828.recycler.holder.history.purchase.purchaselist

import android.view.View

import androidx.core.content.ContextCompat

import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app13828.util.formatPrice

class BlueberryMyPurchaseListViewHolder(root: View) : BaseMyPurchaseListViewHolder(root) {

    /**
     * Colors are resolved from the view's context once, when the holder is built, so the getters
     * called during bind just return stored ints.
     */
    private val statusNewColor = ContextCompat.getColor(root.context, R.color.purchase_status_new)
    private val statusInProgressColor = ContextCompat.getColor(root.context, R.color.purchase_status_in_progress)
    private val statusDeliveredColor = ContextCompat.getColor(root.context, R.color.purchase_status_delivered)
    private val statusReturnedColor = ContextCompat.getColor(root.context, R.color.purchase_status_returned)

    override fun getStatusNewColor() = statusNewColor

    override fun getStatusInProgressColor() = statusInProgressColor

    override fun getStatusDeliveredColor() = statusDeliveredColor

    override fun getStatusReturnedColor() = statusReturnedColor

    override fun bind(model: PurchaseModel) {
        // The base bind runs first to set the date and status, then this method fills the id and
        // price views the base class leaves to subclasses.
        super.bind(model)
        // The id is passed as a string argument to the ID resource, so the resource decides any
        // prefix around it.
        purchaseIdTv.text = purchaseIdTv.context
                .getString(R.string.ID, model.id.toString())
        // The price is formatted by the purchase's currency before being placed into the
        // total-price resource.
        priceView.text = priceView.context
                .getString(R.string.PURCHASE_TOTAL_PRICE_BLUEBERRY, model.currency.formatPrice(model.price))
    }

}
