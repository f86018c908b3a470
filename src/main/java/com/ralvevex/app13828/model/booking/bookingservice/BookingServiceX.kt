package com.ralvevex.app13828.model.booking.bookingservice

import com.ralvevex.app13828.model.shop.productdetails.price.Price

/**
 * The coupon discount in the price's currency, 0.0 without one.
 */
private fun BookingService.discountValue(currencyId: Int): Double =
        couponDiscounts?.find { it.currencyId == currencyId }?.value ?: 0.0

/**
 * Prices after the coupon discount, never below zero. Without a coupon they equal prices.
 */
fun BookingService.calculateFinalPrices(): List<Price> = prices.map {
    Price(currencyId = it.currencyId, value = maxOf(it.value - discountValue(it.currencyId), 0.0))
}

/**
 * Discount percent by currency id, e.g. 30.0 off 200.0 gives 15.0. A zero price gives 0.0.
 */
fun BookingService.calculateDiscountPercent(): Map<Int, Double> = prices.associate {
    it.currencyId to if (it.value > 0) discountValue(it.currencyId) / it.value * 100 else 0.0
}

fun BookingService.isDiscounted(): Boolean = couponDiscounts.orEmpty().any { it.value > 0 }

val BookingService.isDiscounted: Boolean
    @JvmName("isDiscountedProperty")
    get() = isDiscounted()
