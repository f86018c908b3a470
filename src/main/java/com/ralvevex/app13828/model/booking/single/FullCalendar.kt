package com.ralvevex.app13828.model.booking.single

import com.ralvevex.app13828.model.booking.Appointment
import com.ralvevex.app13828.model.booking.RecommendedDate

/**
 * Everything the calendar of a single service shows.
 */
data class FullCalendar(val appointment: Appointment,
                        val recommendedDates: List<RecommendedDate>,
                        val calendar: DefaultCalendar)
