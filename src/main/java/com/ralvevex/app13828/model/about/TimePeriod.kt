package com.ralvevex.app13828.model.about

/**
 * Start and end as UTC milliseconds; only the time of day counts.
 */
data class TimePeriod(val start: Long = 0, val end: Long = 0)
