package com.ralvevex.app13828.model.shop.purchase.purchasedelivery

/**
 * Who receives the order.
 */
data class DeliveryInfo(val firstName: String,
                        val lastName: String,
                        val phoneNumber: String,
                        val email: String)
