/*
 * Purchase row variant that shows every status in one text color and writes the id and formatted
 * price without any surrounding string resource.
 */
package com.ralvevex.app13828.recycler.holder.history.purchase.purchaselist

import android.view.View

import androidx.core.content.ContextCompat

import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app13828.util.formatPrice

class SubstanceMyPurchaseListViewHolder(root: View) : BaseMyPurchaseListViewHolder(root) {

    /**
     * One color is resolved once and every status getter returns it, so the status text changes
     * but its color does not.
     */
    private val statusNewColor = ContextCompat.getColor(root.context, R.color.substance_profile_black_text)
    private val statusInProgressColor = statusNewColor
    private val statusDeliveredColor = statusNewColor
    private val statusReturnedColor = statusNewColor

    override fun getStatusNewColor() = statusNewColor

    override fun getStatusInProgressColor() = statusInProgressColor

    override fun getStatusDeliveredColor() = statusDeliveredColor

    override fun getStatusReturnedColor() = statusReturnedColor

    override fun bind(model: PurchaseModel) {
        super.bind(model)
        // The id is shown as its bare number, unlike the other variant, which formats it through a
        // string resource.
        purchaseIdTv.text = model.id.toString()
        priceView.text = model.currency.formatPrice(model.price)
    }

}
