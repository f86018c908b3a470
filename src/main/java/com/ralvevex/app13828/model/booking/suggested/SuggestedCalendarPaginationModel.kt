/*
 * A further page of the suggested calendar, with its recommended dates.
 */
package com.ralvevex.app13828.model.booking.suggested

import com.ralvevex.app13828.model.booking.RecommendedDate

data class SuggestedCalendarPaginationModel(val recommendedDates: List<RecommendedDate>, val suggestedCalendar: SuggestedCalendar)
