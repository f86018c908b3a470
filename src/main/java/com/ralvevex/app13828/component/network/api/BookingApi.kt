/*
 * Drives the booking flow: listing categories and the services in one, loading an appointment and
 * its calendar views, applying a coupon, and confirming or declining a booking. The calendar
 * lookups are POSTs because their date criteria travel in the JSON body while the appointment id
 * sits in the path. Confirming returns a BookingConfirmResponse. Declining deletes by reference
 * number and returns only the raw body.
 */
package com.ralvevex.app13828.component.network.api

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
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface BookingApi {
    /**
     * The coupon code travels in the query string and the selected service ids are serialized as
     * the JSON array body, e.g. ids 3 and 7 become the body [3,7].
     */
    @POST("Coupon/booking")
    fun applyBookingCoupon(@Query("couponCode") couponCode: String, @Body servicesIds: List<Int>): Deferred<CouponModel>

    @GET("v2/categories")
    fun bookingCategories(): Deferred<List<BookingCategory>>

    @POST("v2/bookings/CreateBookingsWithInfo")
    fun confirmBooking(@Body bookingConfirmRequestModel: BookingConfirmRequestModel): Deferred<BookingConfirmResponse>

    @DELETE("v2/bookings/{referenceNumber}")
    fun declineBooking(@Path("referenceNumber") referenceNumber: String): Deferred<ResponseBody>

    /**
     * The path placeholder is appointmentId but the Kotlin parameter is serviceId. Retrofit binds
     * the value by the annotation name, not the parameter name, and the three calendar calls below
     * do the same.
     */
    @GET("v2/appointments/{appointmentId}")
    fun getAppointment(@Path("appointmentId") serviceId: Int): Deferred<Appointment>

    @GET("v2/appointments")
    fun getBookingServices(@Query("categoryId") categoryId: Int): Deferred<List<BookingService>>

    @POST("v2/calendar/{appointmentId}")
    fun getCalendar(@Path("appointmentId") serviceId: Int, @Body calendarRequestModel: CalendarRequestModel): Deferred<DefaultCalendar>

    @POST("v2/calendar/{appointmentId}/dates")
    fun getRecommendedDates(@Path("appointmentId") serviceId: Int, @Body suggestedDatesRequestModel: SuggestedDatesRequestModel): Deferred<List<RecommendedDate>>

    @POST("v2/calendar/{appointmentId}/suggested")
    fun getSuggestedCalendar(@Path("appointmentId") serviceId: Int, @Body calendarRequestModel: CalendarRequestModel): Deferred<SuggestedCalendar>
}
