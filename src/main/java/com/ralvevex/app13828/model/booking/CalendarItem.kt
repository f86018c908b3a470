package com.ralvevex.app13828.model.booking

import android.os.Parcelable
import com.ralvevex.app13828.model.booking.bookingservice.BookingService
import kotlinx.android.parcel.Parcelize
import org.joda.time.LocalDateTime

/**
 * A bookable slot: the services booked in it, each with the staff member and start time at the
 * same index.
 */
@Parcelize
data class CalendarItem(val services: List<BookingService> = emptyList(),
                        val staffs: List<Staff> = emptyList(),
                        val times: List<LocalDateTime> = emptyList(),
                        val isFree: Boolean = false) : Parcelable
