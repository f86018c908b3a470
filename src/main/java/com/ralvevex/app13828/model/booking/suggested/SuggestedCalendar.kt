package com.ralvevex.app13828.model.booking.suggested

import com.ralvevex.app13828.model.booking.CalendarItem
import org.joda.time.LocalDateTime

/**
 * For a service with additional services: the combinations of sessions that fit, day by day.
 */
data class SuggestedCalendar(val days: List<Day> = emptyList()) {

    data class Day(val date: LocalDateTime = LocalDateTime(), val combinations: List<CalendarItem> = emptyList())
}
