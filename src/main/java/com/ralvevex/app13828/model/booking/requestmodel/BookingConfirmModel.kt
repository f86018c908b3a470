package com.ralvevex.app13828.model.booking.requestmodel

import org.joda.time.LocalDateTime

/**
 * One service to book; a null staffId lets the business pick the staff member.
 */
data class BookingConfirmModel(val serviceId: Int, val staffId: Int?, val startDate: LocalDateTime)
