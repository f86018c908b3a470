/*
 * Gathers the checkout data through chained setters, each returning the builder through apply, and
 * turns it into a PurchaseRequestModel in build. build reads each product's pickedDimension,
 * quantityInCart and pickedComponents as they are at that moment, so fillPickedSubProducts should
 * have run on the products first. Fields that are never set go out with their defaults, and build
 * can be called more than once.
 */
package com.ralvevex.app13828.model.shop.purchase

import com.ralvevex.app13828.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13828.model.shop.purchase.purchasedelivery.PurchaseDelivery
import com.ralvevex.app13828.model.shop.purchase.purchaserequestmodel.PurchaseComponentRequest
import com.ralvevex.app13828.model.shop.purchase.purchaserequestmodel.PurchaseProductRequest
import com.ralvevex.app13828.model.shop.purchase.purchaserequestmodel.PurchaseRequestModel

/**
 * Collects the checkout form step by step; payment type and provider come last, right before the
 * request is sent.
 */
class PurchaseRequestBuilder {

    private var products: List<ProductModel> = emptyList()
    private var delivery: PurchaseDelivery? = null
    private var comment: String? = null
    private var couponCode: String? = null
    private var createAsNewClient = false
    /**
     * -1 is sent when setPaymentType is never called, which is the number of
     * PurchasePaymentType.NOT_SELECTED.
     */
    private var paymentType = -1
    /**
     * -1 is likewise sent when no provider is set, although PaymentProviderType itself has no -1
     * entry and uses 0 for NONE.
     */
    private var paymentProvider = -1

    fun setProducts(products: List<ProductModel>) = apply { this.products = products }

    fun setDelivery(delivery: PurchaseDelivery) = apply { this.delivery = delivery }

    fun setComment(comment: String?) = apply { this.comment = comment }

    fun setCouponCode(couponCode: String?) = apply { this.couponCode = couponCode }

    fun setCreateAsNewClient(createAsNewClient: Boolean) = apply { this.createAsNewClient = createAsNewClient }

    fun setPaymentType(paymentType: Int) = apply { this.paymentType = paymentType }

    fun setPaymentProvider(paymentProvider: Int) = apply { this.paymentProvider = paymentProvider }

    /**
     * Each cart entry becomes one request entry, and a product with no picked dimension sends a
     * null dimensionId.
     */
    fun build() = PurchaseRequestModel(
            products.map { product ->
                PurchaseProductRequest(product.id, product.pickedDimension?.id, product.quantityInCart,
                        product.pickedComponents.map {
                            // The free and paid counts are copied as two separate fields, straight
                            // from selectedFreeCount and selectedNotFreeCount.
                            PurchaseComponentRequest(it.id, it.selectedFreeCount, it.selectedNotFreeCount)
                        })
            },
            delivery, comment, couponCode, createAsNewClient, paymentType, paymentProvider)
}
