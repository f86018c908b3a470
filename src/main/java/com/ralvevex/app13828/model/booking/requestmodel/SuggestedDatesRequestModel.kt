package com.ralvevex.app13828.model.booking.requestmodel

import org.joda.time.LocalDateTime

/**
 * The recommended dates of the month that holds startDate.
 */
data class SuggestedDatesRequestModel(val additionalServiceIds: List<Int>,
                                      val startDate: LocalDateTime,
                                      val isGroupAppointment: Boolean)
