/*
 * Defines the booking confirmation MVP contract, where the Presenter receives user actions
 * (confirm, payment type, coupon) and reports results through the View callbacks. A confirmation
 * ends in the success or error callback, or the view is asked to show a payment panel with the
 * total and deposit. That panel's confirm action reaches onPanelConfirmButtonClicked. A purchase
 * response is then handled by runPayment or completeBooking.
 */
package com.ralvevex.app13828.fragment.booking.confirm

import android.app.Activity
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.base.fragment.BasePresenter
import com.ralvevex.app13828.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment
import com.ralvevex.app13828.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13828.model.booking.BookingConfirmResponse
import com.ralvevex.app13828.model.booking.CalendarItem
import com.ralvevex.app13828.model.shop.coupon.CouponModel
import com.ralvevex.app13828.model.shop.purchase.PurchaseResponse
import com.ralvevex.app13828.view.coupon.BaseCouponView

interface BookingConfirmContract {
    /**
     * It extends the coupon button listener and the payment panel confirm listener, so one View
     * implementation receives clicks from both child components as well as its own callbacks.
     */
    interface View : OnDrawerOptionEnabled, BaseCouponView.OnButtonsClickListener, BasePaymentPanelFragment.OnConfirmButtonClickListener {
        fun updateServices(calendarItem: CalendarItem)
        fun showConfirmButtonProgress()

        fun onRequestBookingConfirmSuccess(response: BookingConfirmResponse)
        /**
         * Both the error id and the message are nullable, so implementations need fallback text
         * when neither is given.
         */
        fun onRequestBookingConfirmError(errorId: Int?, errorMsg: String?)

        fun onRequestApplyCouponSuccess(couponModel: CouponModel)
        fun onRequestApplyCouponError(errorId: Int?, errorMsg: String?)

        fun showPaymentPanel(totalPrice: Double, deposit: Double)

        fun showPaymentProviderError()
    }

    abstract class Presenter : BasePresenter() {

        abstract fun onConfirmButtonClicked(comment: String, couponCode: String)
        /**
         * Unlike onConfirmButtonClicked, this carries an isFull flag from the panel along with the
         * comment and coupon.
         */
        abstract fun onPanelConfirmButtonClicked(comment: String, coupon: String, isFull: Boolean)
        abstract fun onCreditCardButtonClicked()
        abstract fun onCashButtonClicked()
        abstract fun applyBookingCoupon(couponText: String)

        /**
         * The value is nullable, so views must handle a missing total, and the Blueberry fragment
         * assigns it straight to a TextView.
         */
        abstract val substanceTotalPrice : String?
        abstract val blueberryTotalPrice : String?
        abstract fun onPaymentTypeClicked(paymentProvider: Int)
        /**
         * It accepts a null purchase response, while runPayment requires a non-null one together
         * with an Activity and the MenuController.
         */
        abstract fun completeBooking(purchaseResponse: PurchaseResponse?)
        abstract fun runPayment(activity: Activity, menuController: MenuController, response: PurchaseResponse)
    }
}
