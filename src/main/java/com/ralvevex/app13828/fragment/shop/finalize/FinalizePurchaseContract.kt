/*
 * Defines the contract between the purchase-finalization screen and its presenter. Each presenter
 * request has a matching View callback: purchase, coupon discount, discounted products and
 * feedback questions report success, and all but discounted products also report errors. The View
 * additionally handles coupon-view button clicks and drawer options. Presenter requests are
 * internal, so only this module can call them. runPayment takes a PurchaseResponse, the type that
 * onRequestMakePurchaseSuccess delivers.
 */
package com.ralvevex.app13828.fragment.shop.finalize

import android.app.Activity

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.base.fragment.BasePresenter
import com.ralvevex.app13828.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13828.model.feedback.feedbackmodel.FeedbackModel
import com.ralvevex.app13828.model.feedback.feedbackmodel.FeedbackTarget
import com.ralvevex.app13828.model.shop.coupon.CouponModel
import com.ralvevex.app13828.model.shop.coupon.DiscountedProductModel
import com.ralvevex.app13828.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13828.model.shop.purchase.PurchaseResponse
import com.ralvevex.app13828.model.shop.purchase.purchaserequestmodel.PurchaseRequestModel
import com.ralvevex.app13828.view.coupon.BaseCouponView

interface FinalizePurchaseContract {

    interface View : OnDrawerOptionEnabled, BaseCouponView.OnButtonsClickListener {

        fun onRequestMakePurchaseSuccess(response: PurchaseResponse)

        /**
         * Both errorId and errorMsg are nullable, so an error may arrive with either one missing.
         */
        fun onRequestMakePurchaseError(errorId: Int?, errorMsg: String?)

        /**
         * Answers getDiscountedProducts, which takes the products and an already obtained
         * CouponModel.
         */
        fun onGetDiscountedProductsSuccess(productModels: List<DiscountedProductModel>, totalDiscount: Double)

        fun onRequestCouponDiscountSuccess(couponModel: CouponModel)

        fun onRequestCouponDiscountError(errorId: Int?, errorMsg: String?)

        fun onRequestFeedbackQuestionsSuccess(feedbackResponse: List<FeedbackModel>)

        fun onRequestFeedbackQuestionsError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        internal abstract fun requestMakePurchase(requestModel: PurchaseRequestModel)

        internal abstract fun getDiscountedProducts(productModels: List<ProductModel>, couponModel: CouponModel)

        /**
         * Takes the raw coupon text; its success delivers the CouponModel that
         * getDiscountedProducts expects.
         */
        internal abstract fun requestCouponDiscount(couponText: String, products: List<ProductModel>)

        /**
         * Needs the Activity and MenuController along with the response from a successful purchase
         * request.
         */
        internal abstract fun runPayment(activity: Activity, menuController: MenuController, response: PurchaseResponse)

        internal abstract fun requestFeedbackQuestions(feedbackType: FeedbackTarget)
    }
}
