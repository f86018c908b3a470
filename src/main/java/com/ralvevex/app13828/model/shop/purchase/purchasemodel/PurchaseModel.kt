package com.ralvevex.app13828.model.shop.purchase.purchasemodel

import com.ralvevex.app13828.model.history.PurchaseAppProduct
import com.ralvevex.app13828.model.settings.Currency
import org.joda.time.LocalDateTime

/**
 * A past purchase. status: 0 new, 1 in progress, 2 delivered, 3 returned.
 */
data class PurchaseModel(val id: Int = 0,
                         val orderedDate: LocalDateTime = LocalDateTime(),
                         val status: Int = 0,
                         val currency: Currency = Currency(),
                         val price: Double = 0.0,
                         val shipmentPrice: Double = 0.0,
                         val discount: Double = 0.0,
                         val products: List<PurchaseAppProduct> = emptyList())
