package com.ralvevex.app13828.model.booking

import org.joda.time.LocalDateTime

/**
 * One booked session, as it is added to the phone calendar.
 */
data class BookingConfirmInfo(val title: String? = null,
                              val description: String? = null,
                              val location: String? = null,
                              val startDate: LocalDateTime? = null,
                              val endDate: LocalDateTime? = null)
