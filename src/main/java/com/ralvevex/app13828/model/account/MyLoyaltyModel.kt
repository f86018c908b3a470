/*
 * A loyalty discount's description and value, both kept as optional strings.
 */
package com.ralvevex.app13828.model.account

data class MyLoyaltyModel(val discountDescription: String? = null, val discountValue: String? = null)
