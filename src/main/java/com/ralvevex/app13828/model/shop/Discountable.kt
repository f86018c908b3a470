package com.ralvevex.app13828.model.shop

/**
 * Something sold at a reduced price.
 */
interface Discountable {
    fun discountedPrice(currencyId: Int): Double
}
