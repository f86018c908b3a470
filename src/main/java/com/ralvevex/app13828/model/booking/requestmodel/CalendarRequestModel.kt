package com.ralvevex.app13828.model.booking.requestmodel

import org.joda.time.LocalDateTime

/**
 * The free times between startDate and endDate for the service with these additional services.
 */
data class CalendarRequestModel(val startDate: LocalDateTime,
                                val endDate: LocalDateTime,
                                val additionalServiceIds: List<Int>,
                                val isGroupAppointment: Boolean)
