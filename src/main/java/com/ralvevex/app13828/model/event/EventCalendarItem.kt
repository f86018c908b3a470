package com.ralvevex.app13828.model.event

import org.joda.time.LocalDateTime

/**
 * One day of the month calendar; isEventsExists marks days that hold at least one event.
 */
data class EventCalendarItem(val day: LocalDateTime = LocalDateTime(),
                             val isEventsExists: Boolean = false)
