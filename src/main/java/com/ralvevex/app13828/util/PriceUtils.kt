package com.ralvevex.app13828.util

import android.content.Context
import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.Priceable
import com.ralvevex.app13828.model.settings.Currency
import com.ralvevex.app13828.model.shop.Discountable
import com.ralvevex.app13828.model.shop.productdetails.price.Price
import com.ralvevex.app13828.model.shop.productdetails.product.ProductModel
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

private const val MINUTES_IN_HOUR = 60

/**
 * Up to two decimals, trailing zeros dropped: 12.5 shows as "12.5", 12.0 as "12".
 */
private val PRICE_FORMAT = DecimalFormat("#,##0.##", DecimalFormatSymbols(Locale.ENGLISH))

/**
 * The native currency symbol goes first, e.g. "€12.5". A null price counts as 0.
 */
fun Currency.formatPrice(price: Number?): String = "$symbolNative${PRICE_FORMAT.format(price?.toDouble() ?: 0.0)}"

@JvmName("formatPriceOf")
fun formatPrice(currency: Currency, price: Number?): String = currency.formatPrice(price)

/**
 * Price of the item in the given currency.
 */
fun formatPrice(currency: Currency, priceable: Priceable): String = currency.formatPrice(priceable.price(currency.id))

/**
 * Discounted price when the product has a discount, its plain price otherwise.
 */
fun Currency.formatPrice(product: ProductModel): String =
        if (product.isDiscount) formatPrice(product.discountedPrice(id)) else formatPrice(product.price(id))

fun Currency.formatPrice(discountable: Discountable): String = formatPrice(discountable.discountedPrice(id))

/**
 * A saved amount, shown with a leading minus: "- €5".
 */
fun Currency.formatDiscountedPrice(discount: Number?): String = "- " + formatPrice(discount)

@JvmName("formatDiscountedPriceOf")
fun formatDiscountedPrice(currency: Currency, discount: Number?): String = currency.formatDiscountedPrice(discount)

/**
 * The price in the given currency out of a service's price list; empty when the service has no
 * price in it.
 */
fun getBookingServiceFormattedPrice(currency: Currency, prices: List<Price>?): String {
    val price = prices?.find { it.currencyId == currency.id } ?: return ""
    return currency.formatPrice(price.value)
}

/**
 * "45 min" under an hour, "1 h 30 min" or "2 h" otherwise.
 */
fun Context.getBookingServiceDuration(durationMinutes: Int): String {
    val min = getString(R.string.MIN)
    val hours = durationMinutes / MINUTES_IN_HOUR
    val minutes = durationMinutes % MINUTES_IN_HOUR
    return when {
        hours == 0 -> "$minutes $min"
        minutes == 0 -> "$hours h"
        else -> "$hours h $minutes $min"
    }
}

@JvmName("getBookingServiceDurationOf")
fun getBookingServiceDuration(context: Context, durationMinutes: Int): String =
        context.getBookingServiceDuration(durationMinutes)
