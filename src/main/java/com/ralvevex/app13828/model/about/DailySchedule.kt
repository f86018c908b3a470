package com.ralvevex.app13828.model.about

/**
 * dayOfWeek runs from 0 (Sunday) to 6.
 */
data class DailySchedule(val dayOfWeek: Int = 0, val workTimes: List<TimePeriod> = emptyList())
