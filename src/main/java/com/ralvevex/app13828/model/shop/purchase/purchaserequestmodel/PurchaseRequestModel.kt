package com.ralvevex.app13828.model.shop.purchase.purchaserequestmodel

import com.ralvevex.app13828.model.shop.purchase.purchasedelivery.PurchaseDelivery

/**
 * The order sent at checkout.
 */
data class PurchaseRequestModel(val products: List<PurchaseProductRequest>,
                                val delivery: PurchaseDelivery?,
                                val comment: String?,
                                val couponCode: String?,
                                val createAsNewClient: Boolean,
                                val paymentType: Int,
                                val paymentProvider: Int)

/**
 * One cart entry of the order: the product, its picked dimension, the count and its components.
 */
data class PurchaseProductRequest(val productId: Int,
                                  val dimensionId: Int?,
                                  val amount: Int,
                                  val components: List<PurchaseComponentRequest>)

/**
 * A picked component with how many of it are free and how many paid.
 */
data class PurchaseComponentRequest(val componentId: Int,
                                    val freeAmount: Int,
                                    val paidAmount: Int)
