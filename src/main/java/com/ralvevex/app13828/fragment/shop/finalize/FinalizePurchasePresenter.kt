/*
 * Drives the purchase-finalization screen by forwarding coupon, feedback-question and purchase
 * requests to repositories taken from the menu controller. Each request passes the presenter's
 * coroutine context and a pair of view callbacks, so every result returns to the view. Coupon
 * savings are computed locally per product and summed for the view. The payment step opens a web
 * payment page from the purchase response.
 */
package com.ralvevex.app13828.fragment.shop.finalize

import android.app.Activity

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.feedback.feedbackmodel.FeedbackTarget
import com.ralvevex.app13828.model.shop.coupon.CouponModel
import com.ralvevex.app13828.model.shop.coupon.Discount
import com.ralvevex.app13828.model.shop.coupon.DiscountedProductModel
import com.ralvevex.app13828.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13828.model.shop.purchase.PaymentProviderType
import com.ralvevex.app13828.model.shop.purchase.PurchaseResponse
import com.ralvevex.app13828.model.shop.purchase.purchaserequestmodel.PurchaseRequestModel

import timber.log.Timber

class FinalizePurchasePresenter(private val view: FinalizePurchaseContract.View,
                                menuController: MenuController) : FinalizePurchaseContract.Presenter() {
    private val shopRepository = menuController.shopRepository
    private val feedbackRepository = menuController.feedbackRepository
    /**
     * Read once at construction, so prices and fixed discounts are matched against the currency in
     * effect when the presenter was created.
     */
    private val currencyId = menuController.currency.id

    override fun runPayment(activity: Activity, menuController: MenuController, response: PurchaseResponse) {
        // Every listed provider takes the same web branch, and the `!!` throws if the response
        // carries no redirect URL.
        when (response.paymentProviderType) {
            PaymentProviderType.CREDIT_GUARD,
            PaymentProviderType.PAY_PAL,
            PaymentProviderType.NONE,
            PaymentProviderType.VISA,
            PaymentProviderType.LIQ_PAY -> {
                menuController.navigationController.goWebPayment(response.redirectUrl!!, true)
            }
        }
    }

    override fun getDiscountedProducts(productModels: List<ProductModel>, couponModel: CouponModel) {
        var totalDiscount = 0.0
        // Iterates the coupon's applicant ids rather than the products, so products the coupon
        // does not name are dropped. A repeated id would be counted twice.
        val discountedProducts = couponModel.applicantIds.mapNotNull { applicantId ->
            val foundProduct = productModels?.find { it.id == applicantId }
            if (foundProduct != null) {
                val discountedProduct = getDiscountedProduct(foundProduct, couponModel)
                // Adds this product's saving, for example 50.0 old and 40.0 new adds 10.0.
                totalDiscount += (discountedProduct.oldPrice - discountedProduct.newPrice)
                return@mapNotNull discountedProduct
            } else {
                return@mapNotNull null
            }
        }
        view.onGetDiscountedProductsSuccess(discountedProducts, totalDiscount)
    }

    private fun getDiscountedProduct(productModel: ProductModel, couponModel: CouponModel): DiscountedProductModel {
        val oldPrice = productModel.totalPrice(currencyId)
        val newPrice = if (couponModel.percentDiscountAmount != null) {
            // A percent discount takes precedence over fixed discounts. With oldPrice 80.0 and a
            // percentage of 15, the result is 80.0 - 1200.0 / 100 = 68.0.
            oldPrice - oldPrice * couponModel.percentDiscountAmount!!.toInt() / 100
        } else {
            getDiscountedPrice(couponModel.discounts, oldPrice, currencyId)
        }

        return DiscountedProductModel(productModel.name, newPrice, oldPrice)
    }

    // Applies the fixed discount for the given currency; the result never drops below zero
    private fun getDiscountedPrice(discounts: List<Discount>, oldPrice: Double, currencyId: Int): Double {
        // With no discount listed for this currency, the price is returned unchanged.
        val foundDiscount = discounts.find { currencyId == it.currencyId } ?: return oldPrice
        val newPrice = oldPrice - foundDiscount.value
        // For example, 30.0 minus a 50.0 discount gives -20.0, which falls through to 0.0.
        if (newPrice > 0) {
            return newPrice
        }
        return 0.0
    }

    override fun requestFeedbackQuestions(feedbackType: FeedbackTarget) {
        feedbackRepository.getQuestions(feedbackType, coroutineContext, view::onRequestFeedbackQuestionsSuccess,
                view::onRequestFeedbackQuestionsError)
    }

    override fun requestCouponDiscount(couponText: String, products: List<ProductModel>) {
        // The server evaluates the coupon against the cart's product ids, and its answer reaches
        // the view through the success or error callback.
        shopRepository.getCouponDiscount(couponText, getProductIds(products), coroutineContext,
                view::onRequestCouponDiscountSuccess, view::onRequestCouponDiscountError)
    }

    /**
     * Keeps the products' order and any duplicate ids.
     */
    private fun getProductIds(productModels: List<ProductModel>) = productModels.map { it.id }

    override fun requestMakePurchase(requestModel: PurchaseRequestModel) {
        Timber.d("requestMakePurchase")
        shopRepository.makePurchase(requestModel, coroutineContext, view::onRequestMakePurchaseSuccess,
                view::onRequestMakePurchaseError)
    }
}
