package com.ralvevex.app13828.model.shop.purchase

/**
 * The answer to a purchase or paid booking: where to pay online, when payment is needed.
 */
data class PurchaseResponse(val paymentProviderType: PaymentProviderType = PaymentProviderType.NONE,
                            val redirectUrl: String? = null,
                            val parameters: Map<String, String>? = null)
