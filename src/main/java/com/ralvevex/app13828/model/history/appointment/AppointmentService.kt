package com.ralvevex.app13828.model.history.appointment

import org.joda.time.LocalDateTime

/**
 * A booked service; duration is in minutes.
 */
data class AppointmentService(val name: String? = null,
                              val duration: Int = 0,
                              val startDate: LocalDateTime? = null,
                              val endDate: LocalDateTime? = null,
                              val price: AppointmentPrice = AppointmentPrice())
