package com.ralvevex.app13828.model.history

import com.ralvevex.app13828.model.settings.Currency

/**
 * A product line of a past purchase; productComponents are the ingredients bought with it.
 */
data class PurchaseAppProduct(val name: String? = null,
                              val imageName: String? = null,
                              val amount: Int = 0,
                              val price: Double = 0.0,
                              val priceWithDiscount: Double = 0.0,
                              val currency: Currency = Currency(),
                              val productComponents: List<PurchaseAppProduct>? = null)
