/*
 * Lets a type report its price in the currency with the given id.
 */
package com.ralvevex.app13828.model

interface Priceable {
    fun price(currencyId: Int): Double
}
