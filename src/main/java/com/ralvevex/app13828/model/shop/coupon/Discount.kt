package com.ralvevex.app13828.model.shop.coupon

/**
 * A fixed amount taken off in one currency.
 */
data class Discount(val currencyId: Int, val value: Double)
