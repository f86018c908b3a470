/*
 * The booking confirmation request: the appointment type, a comment, an optional coupon code, the
 * payment choice and every service to book.
 */
package com.ralvevex.app13828.model.booking.requestmodel

import com.ralvevex.app13828.model.booking.AppointmentType
import com.ralvevex.app13828.model.booking.payment.BookingPaymentInfo

data class BookingConfirmRequestModel(val appointmentType: AppointmentType,
                                      val comment: String,
                                      val couponCode: String?,
                                      val paymentInfo: BookingPaymentInfo,
                                      val bookings: List<BookingConfirmModel>)
