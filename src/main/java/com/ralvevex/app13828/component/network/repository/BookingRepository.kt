/*
 * Exposes the booking endpoints of BookingApi: categories, services, appointments, calendars,
 * recommended dates, confirmation, declining and coupons. Most methods start the api call at once
 * and pass it to runAsync, or to runWithoutResultAsync when the endpoint returns no body. The
 * caller's coroutine context, callbacks and the shared TokenErrorHandler are passed along with it.
 * Recommended dates and one overload each of getCalendar and getSuggestedCalendar instead return
 * the api's Deferred. That leaves awaiting and error handling, token errors included, to the
 * caller. None of the callback methods returns a handle the caller could cancel.
 */
package com.ralvevex.app13828.component.network.repository

import com.ralvevex.app13828.component.network.TokenErrorHandler
import com.ralvevex.app13828.component.network.api.BookingApi
import com.ralvevex.app13828.model.booking.Appointment
import com.ralvevex.app13828.model.booking.BookingCategory
import com.ralvevex.app13828.model.booking.BookingConfirmResponse
import com.ralvevex.app13828.model.booking.RecommendedDate
import com.ralvevex.app13828.model.booking.bookingservice.BookingService
import com.ralvevex.app13828.model.booking.requestmodel.BookingConfirmRequestModel
import com.ralvevex.app13828.model.booking.requestmodel.CalendarRequestModel
import com.ralvevex.app13828.model.booking.requestmodel.SuggestedDatesRequestModel
import com.ralvevex.app13828.model.booking.single.DefaultCalendar
import com.ralvevex.app13828.model.booking.suggested.SuggestedCalendar
import com.ralvevex.app13828.model.shop.coupon.CouponModel
import com.ralvevex.app13828.util.extension.runAsync
import com.ralvevex.app13828.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Deferred

class BookingRepository(private val bookingApi: BookingApi,
                        private val tokenErrorHandler: TokenErrorHandler) {

    /**
     * The reference number is forwarded as given, with no checks here, and success carries no
     * data.
     */
    fun declineBooking(referenceNumber: String, coroutineContext: CoroutineContext,
                       onSuccess: () -> Unit, onFailed: (Int?, String) -> Unit) {
        runWithoutResultAsync(bookingApi.declineBooking(referenceNumber), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getBookingCategories(coroutineContext: CoroutineContext,
                             onSuccess: (List<BookingCategory>) -> Unit, onFailed: (Int?, String) -> Unit) {
        runAsync(bookingApi.bookingCategories(), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getBookingServices(categoryId: Int, coroutineContext: CoroutineContext,
                           onSuccess: (List<BookingService>) -> Unit, onFailed: (Int?, String) -> Unit) {
        runAsync(bookingApi.getBookingServices(categoryId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getAppointment(serviceId: Int, coroutineContext: CoroutineContext,
                       onSuccess: (Appointment) -> Unit, onFailed: (Int?, String) -> Unit) {
        runAsync(bookingApi.getAppointment(serviceId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Returns the Deferred untouched, so failures are thrown on await rather than delivered to a
     * callback, and TokenErrorHandler never sees them.
     */
    fun getRecommendedDates(serviceId: Int, requestModel: SuggestedDatesRequestModel): Deferred<List<RecommendedDate>> {
        return bookingApi.getRecommendedDates(serviceId, requestModel)
    }

    fun getCalendar(serviceId: Int, calendarRequestModel: CalendarRequestModel): Deferred<DefaultCalendar> {
        return bookingApi.getCalendar(serviceId, calendarRequestModel)
    }

    /**
     * Callback overload of getCalendar: it sends the same request, but the result goes through
     * runAsync, so token errors reach TokenErrorHandler. Use the Deferred overload when the
     * calendar must be awaited alongside other calls.
     */
    fun getCalendar(serviceId: Int, calendarRequestModel: CalendarRequestModel, coroutineContext: CoroutineContext,
                    onSuccess: (DefaultCalendar) -> Unit, onFailed: (Int?, String) -> Unit) {
        runAsync(bookingApi.getCalendar(serviceId, calendarRequestModel), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getSuggestedCalendar(serviceId: Int, calendarRequestModel: CalendarRequestModel): Deferred<SuggestedCalendar> {
        return bookingApi.getSuggestedCalendar(serviceId, calendarRequestModel)
    }

    /**
     * Follows the same split as getCalendar: this overload routes the suggested calendar through
     * runAsync and its callbacks, while the two-argument one hands back the Deferred.
     */
    fun getSuggestedCalendar(serviceId: Int, calendarRequestModel: CalendarRequestModel, coroutineContext: CoroutineContext,
                             onSuccess: (SuggestedCalendar) -> Unit, onFailed: (Int?, String) -> Unit) {
        runAsync(bookingApi.getSuggestedCalendar(serviceId, calendarRequestModel), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun confirmBooking(bookingConfirmRequestModel: BookingConfirmRequestModel, coroutineContext: CoroutineContext,
                       onSuccess: (BookingConfirmResponse) -> Unit, onFailed: (Int?, String) -> Unit) {
        runAsync(bookingApi.confirmBooking(bookingConfirmRequestModel), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * servicesIds is forwarded as given, so an empty list or duplicate ids reach the api
     * unchanged; the result is delivered as a CouponModel.
     */
    fun applyBookingCoupon(couponCode: String, servicesIds: List<Int>, coroutineContext: CoroutineContext,
                           onSuccess: (CouponModel) -> Unit, onFailed: (Int?, String) -> Unit) {
        runAsync(bookingApi.applyBookingCoupon(couponCode, servicesIds), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

}
