package com.ralvevex.app13828.model.settings.deliveryprovider

import android.os.Parcelable
import com.ralvevex.app13828.model.settings.ShipmentPrice
import kotlinx.android.parcel.Parcelize

/**
 * A shipping company; shipmentPrices holds its terms per currency.
 */
@Parcelize
data class DeliveryProvider(val id: Int = 0,
                            val name: String = "",
                            val isMinimumPriceEnabled: Boolean = false,
                            val shipmentPrices: List<ShipmentPrice>? = null) : Parcelable

private fun DeliveryProvider.shipmentPrice(currencyId: Int): ShipmentPrice? =
        shipmentPrices?.find { it.currencyId == currencyId }

/**
 * The order total needed to ship with this provider; 0 without terms in that currency.
 */
fun DeliveryProvider.minimumPriceForThisShipping(currencyId: Int): Double =
        shipmentPrice(currencyId)?.minimumPriceForThisShipping ?: 0.0

/**
 * From this order total on, shipping is free (when isMinimumPriceEnabled).
 */
fun DeliveryProvider.minPriceForFreeShipping(currencyId: Int): Double =
        shipmentPrice(currencyId)?.minimumPriceForFreeShipping ?: 0.0

fun DeliveryProvider.shippingPrice(currencyId: Int): Double = shipmentPrice(currencyId)?.value ?: 0.0
