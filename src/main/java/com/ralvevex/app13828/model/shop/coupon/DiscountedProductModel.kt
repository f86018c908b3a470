/*
 * Holds a product name with its new and old price; the name may be null.
 */
package com.ralvevex.app13828.model.shop.coupon

data class DiscountedProductModel(val name: String?, val newPrice: Double, val oldPrice: Double)
