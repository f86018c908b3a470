/*
 * Turns the user's payment choice into a booking confirmation request and sends it through the
 * booking repository, with the view's methods as success and error callbacks. Cash confirms at
 * once as a full payment. Credit card first needs a chosen provider, then opens a payment panel
 * showing the total and the deposit, and the panel's confirm sends the request. A coupon that
 * applies successfully writes per-service discounts onto the matching services and replaces
 * calendarItem, so later totals and requests use the new service list. paymentType is lateinit, so
 * a cash or credit-card click must come before any confirm.
 */
package com.ralvevex.app13828.fragment.booking.confirm

import android.app.Activity

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.activity.menu.PaymentCompletionHelper
import com.ralvevex.app13828.component.network.repository.BookingRepository
import com.ralvevex.app13828.model.booking.AppointmentType
import com.ralvevex.app13828.model.booking.CalendarItem
import com.ralvevex.app13828.model.booking.bookingservice.BookingService
import com.ralvevex.app13828.model.booking.bookingservice.calculateFinalPrices
import com.ralvevex.app13828.model.booking.payment.BookingPaymentInfo
import com.ralvevex.app13828.model.booking.payment.PaymentType
import com.ralvevex.app13828.model.booking.requestmodel.BookingConfirmModel
import com.ralvevex.app13828.model.booking.requestmodel.BookingConfirmRequestModel
import com.ralvevex.app13828.model.shop.coupon.CouponModel
import com.ralvevex.app13828.model.shop.coupon.Discount
import com.ralvevex.app13828.model.shop.purchase.PaymentProviderType
import com.ralvevex.app13828.model.shop.purchase.PurchaseResponse
import com.ralvevex.app13828.util.extension.currentCurrency
import com.ralvevex.app13828.util.formatPrice
import com.ralvevex.app13828.util.getBookingServiceDuration

import timber.log.Timber

class BookingConfirmPresenter(private val view: BookingConfirmContract.View,
                              private val menuController: MenuController,
                              private var calendarItem: CalendarItem,
                              private val selectedStaffId: Int) : BookingConfirmContract.Presenter() {

    private val bookingRepository: BookingRepository = menuController.bookingRepository
    /**
     * Reading this before onCashButtonClicked or onCreditCardButtonClicked throws
     * UninitializedPropertyAccessException, both in onConfirmButtonClicked and in confirmBooking.
     */
    private lateinit var paymentType: PaymentType
    /**
     * -1 means no provider is chosen yet, and the credit-card branch of onConfirmButtonClicked
     * rejects any negative value.
     */
    private var paymentProvider = -1

    override fun onCashButtonClicked() {
        paymentType = PaymentType.CASH
    }

    override fun onCreditCardButtonClicked() {
        paymentType = PaymentType.CREDIT_CARD
    }

    override fun onPaymentTypeClicked(paymentProvider: Int) {
        this.paymentProvider = paymentProvider
    }

    /**
     * An empty coupon string becomes null before it is sent. Cash always passes isFull as true,
     * while the credit-card path defers the choice to the payment panel.
     */
    override fun onConfirmButtonClicked(comment: String, couponCode: String) {
        if (paymentType == PaymentType.CASH) {
            view.showConfirmButtonProgress()
            confirmBooking(comment, if (couponCode.isEmpty()) null else couponCode, true)
        } else if (paymentType == PaymentType.CREDIT_CARD) {
            if (paymentProvider < 0) {
                view.showPaymentProviderError()
                return
            }
            view.showPaymentPanel(calculateTotalPrice(), calculateDeposit())
        }
    }

    /**
     * isFull comes from the panel, where the user picked between the total and the deposit shown
     * by onConfirmButtonClicked.
     */
    override fun onPanelConfirmButtonClicked(comment: String, coupon: String, isFull: Boolean) {
        view.showConfirmButtonProgress()
        confirmBooking(comment, if (coupon.isEmpty()) null else coupon, isFull)
    }

    private fun confirmBooking(comment: String, coupon: String?, isFull: Boolean) {
        Timber.d("confirmBooking")
        // The appointment type is taken from the first service only, and first() throws if the
        // service list is empty.
        val appointmentType = if (calendarItem.services.first().isGroupAppointment) {
            AppointmentType.Group
        } else {
            AppointmentType.Individual
        }
        val paymentInfo = BookingPaymentInfo(paymentType, menuController.currency.id, isFull, paymentProvider)
        // Every model gets a null staff id only when no staff was selected and exactly one staff
        // exists. Otherwise staffs and times are read by the service's index, so both lists must
        // be at least as long as services.
        val staffIdIsNull = selectedStaffId == NO_SELECTED_STAFF_ID && calendarItem.staffs.size == 1
        val requestModels = calendarItem.services.mapIndexed { index, bookingService ->
            BookingConfirmModel(bookingService.id, if (staffIdIsNull) {
                null
            } else {
                calendarItem.staffs[index].id
            }, calendarItem.times[index])
        }
        val requestModel = BookingConfirmRequestModel(appointmentType, comment, coupon, paymentInfo, requestModels)
        bookingRepository.confirmBooking(requestModel, coroutineContext, view::onRequestBookingConfirmSuccess,
                view::onRequestBookingConfirmError)
    }

    override fun applyBookingCoupon(couponText: String) {
        val serviceIds = calendarItem.services.map {
            it.id
        }
        // The ids of all services in the item are sent with the code. On success the view is told
        // first, and then the discounts are applied to the services.
        bookingRepository.applyBookingCoupon(couponText, serviceIds, coroutineContext,
                { couponModel ->
                    // Show discount and update total price calculations
                    view.onRequestApplyCouponSuccess(couponModel)

                    // Apply discount on services items
                    findDiscountedServices(couponModel)
                }, view::onRequestApplyCouponError)
    }

    /**
     * Only the listed provider types open the web payment screen with the response's redirect URL;
     * any other type does nothing.
     */
    override fun runPayment(activity: Activity, menuController: MenuController, response: PurchaseResponse) {
        when (response.paymentProviderType) {
            PaymentProviderType.CREDIT_GUARD,
            PaymentProviderType.PAY_PAL,
            PaymentProviderType.VISA,
            PaymentProviderType.LIQ_PAY,
            PaymentProviderType.NONE -> {
                val navigationController = menuController.navigationController
                navigationController.goWebPayment(response.redirectUrl!!, false)
            }
            else -> {
            }
        }
    }

    /**
     * Sums each priced service's final price in the current currency. A service with no price in
     * that currency adds 0. Example: final prices of 50 and 30 in the current currency give 80.0.
     */
    private fun calculateTotalPrice(): Double {
        var totalPrice = DEFAULT_PRICE_VALUE
        calendarItem.services.filter {
            !it.prices.isEmpty()
        }.forEach {
            // Add services final price for result
            totalPrice += it.calculateFinalPrices().find {
                it.currencyId == menuController.currentCurrency().id
            }?.value ?: DEFAULT_PRICE_VALUE
        }
        return totalPrice
    }

    /**
     * Works like calculateTotalPrice but over raw deposits rather than final prices. Services
     * without deposits are skipped.
     */
    private fun calculateDeposit(): Double {
        var totalDeposit = DEFAULT_PRICE_VALUE
        calendarItem.services.filter {
            !it.deposits.isEmpty()
        }.forEach {
            // Add services deposit for result
            totalDeposit += it.deposits.find {
                it.currencyId == menuController.currentCurrency().id
            }?.value ?: DEFAULT_PRICE_VALUE
        }
        return totalDeposit
    }

    private fun findDiscountedServices(couponModel: CouponModel) {
        // The services are modified in place by tryApplyServiceDiscount, so the new copy holds the
        // same service objects as the old item.
        calendarItem = calendarItem.copy(services = calendarItem.services.map {
            tryApplyServiceDiscount(it, couponModel)
        })
        view.updateServices(calendarItem)
    }

    private fun tryApplyServiceDiscount(bookingService: BookingService, couponModel: CouponModel): BookingService {
        // Only services whose id is in the coupon's applicant list receive discounts.
        if (!couponModel.applicantIds.contains(bookingService.id)) {
            // Skip, because current service doesn't contain this discount
            return bookingService
        }
        // A percent amount takes precedence over the coupon's fixed per-currency discounts.
        bookingService.couponDiscounts = if (couponModel.percentDiscountAmount != null) {
            calculateDiscountByPercent(bookingService, couponModel)
                    ?: calculateDiscountByPriceValue(bookingService, couponModel)
        } else {
            calculateDiscountByPriceValue(bookingService, couponModel)
        }
        return bookingService
    }

    private fun calculateDiscountByPercent(bookingService: BookingService, couponModel: CouponModel): List<Discount>? {
        return bookingService.prices.map {
            // Gives one discount per price currency. Example: a price of 200 with a 15 percent
            // coupon gives 200 / 100 * 15 = 30.0.
            Discount(it.currencyId, it.value / 100 * (couponModel.percentDiscountAmount ?: 0))
        }
    }

    private fun calculateDiscountByPriceValue(bookingService: BookingService, couponModel: CouponModel): List<Discount>? {
        // Pairs each service price with the coupon discount in the same currency and drops
        // currencies the coupon lacks. Example: a coupon with 10 in currency A only, on a service
        // priced in A and B, yields just Discount(A, 10).
        return bookingService.prices.mapNotNull { price ->
            couponModel.discounts.firstOrNull {
                price.currencyId == it.currencyId
            }?.let {
                Discount(price.currencyId, it.value)
            }
        }
    }

    /**
     * Joins the formatted total duration of all services and the formatted total price with " / ".
     */
    override val blueberryTotalPrice: String get() {
        var bookingDuration = 0
        val totalPrice = calculateTotalPrice()
        calendarItem.services.forEach {
            bookingDuration += it.duration
        }
        val formattedPrice = formatPrice(menuController.currentCurrency(), totalPrice)
        return "${getBookingServiceDuration(menuController.activity, bookingDuration)} / $formattedPrice"
    }

    override val substanceTotalPrice: String get() {
        val totalPrice = calculateTotalPrice()
        return formatPrice(menuController.currentCurrency(), totalPrice)
    }

    override fun completeBooking(purchaseResponse: PurchaseResponse?) {
        // A response with a non-empty redirect URL or non-empty parameters goes to runPayment. A
        // null response, or one with neither, completes the booking directly.
        if (purchaseResponse != null && !purchaseResponse.redirectUrl.isNullOrEmpty()) {
            runPayment(menuController.activity as Activity, menuController, purchaseResponse)
        } else if (purchaseResponse != null && !purchaseResponse.parameters.isNullOrEmpty()) {
            runPayment(menuController.activity as Activity, menuController, purchaseResponse)
        } else {
            PaymentCompletionHelper.onBookingCompleted(menuController)
        }
    }

    companion object {
        /**
         * Serves both as the starting sum and as the value added when no matching currency is
         * found.
         */
        private const val DEFAULT_PRICE_VALUE = 0.0
        private const val NO_SELECTED_STAFF_ID = -1
    }
}
