package com.ralvevex.app13828.model.shop.purchase

/**
 * A card payment option offered at checkout.
 */
data class PaymentProvider(val type: PaymentProviderType = PaymentProviderType.NONE,
                           val name: String = "")
