/*
 * Wraps one recommended date, which defaults to the current local date-time when built.
 */
package com.ralvevex.app13828.model.booking

import org.joda.time.LocalDateTime

data class RecommendedDate(val date: LocalDateTime = LocalDateTime())
