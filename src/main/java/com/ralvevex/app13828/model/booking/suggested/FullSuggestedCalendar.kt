/*
 * Everything a suggested calendar shows: the appointment, its recommended dates and the
 * combinations that fit, day by day.
 */
package com.ralvevex.app13828.model.booking.suggested

import com.ralvevex.app13828.model.booking.Appointment
import com.ralvevex.app13828.model.booking.RecommendedDate

data class FullSuggestedCalendar(val appointment: Appointment,
                                 val recommendedDates: List<RecommendedDate>,
                                 val suggestedCalendar: SuggestedCalendar)
