package com.ralvevex.app13828.model.booking.single

import com.ralvevex.app13828.model.booking.CalendarItem
import org.joda.time.LocalDateTime

/**
 * The sessions of a single service, day by day.
 */
data class DefaultCalendar(val days: List<Day> = emptyList()) {

    data class Day(val date: LocalDateTime = LocalDateTime(), val sessions: List<CalendarItem> = emptyList())
}
