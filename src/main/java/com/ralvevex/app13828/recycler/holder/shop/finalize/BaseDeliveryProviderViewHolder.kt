/*
 * Renders one delivery option row. Bind stores the provider, shows its name and its shipping price
 * for the given currency's id, and first calls one of two selection hooks. Subclasses override the
 * hooks to mark the row; the base versions do nothing.
 */
package com.ralvevex.app13828.recycler.holder.shop.finalize

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.settings.Currency
import com.ralvevex.app13828.model.settings.deliveryprovider.DeliveryProvider
import com.ralvevex.app13828.model.settings.deliveryprovider.shippingPrice
import com.ralvevex.app13828.util.formatPrice

open class BaseDeliveryProviderViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

    private lateinit var deliveryProvider: DeliveryProvider
    protected val deliveryNameTv = rootView.findViewById<TextView>(R.id.delivery_name)
    private val deliveryPriceTv = rootView.findViewById<TextView>(R.id.deliveryPriceTv)

    /**
     * Exactly one hook runs on each bind, so a recycled row gets its selection mark rewritten by
     * whichever hook matches the new isSelected value.
     */
    fun bind(provider: DeliveryProvider, currency: Currency, isSelected: Boolean) {
        if (isSelected) {
            selectItem()
        } else {
            unSelectItem()
        }
        this.deliveryProvider = provider
        deliveryNameTv.text = provider.name
        deliveryPriceTv.text = formatPrice(currency, provider.shippingPrice(currency.id))
    }

    protected open fun selectItem() {}
    protected open fun unSelectItem() {}
}
