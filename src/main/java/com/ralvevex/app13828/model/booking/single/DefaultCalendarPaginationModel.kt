/*
 * A further page of a single service's calendar, with its recommended dates.
 */
package com.ralvevex.app13828.model.booking.single

import com.ralvevex.app13828.model.booking.RecommendedDate

data class DefaultCalendarPaginationModel(val recommendedDates: List<RecommendedDate>, val defaultCalendar: DefaultCalendar)
