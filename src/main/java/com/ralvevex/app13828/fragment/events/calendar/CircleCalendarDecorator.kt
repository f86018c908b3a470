/*
 * Marks a single calendar day, the day that was current when the decorator was created, by drawing
 * the given drawable as that day's background.
 */
package com.ralvevex.app13828.fragment.events.calendar

import android.graphics.drawable.Drawable
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade
import java.util.Date

class CircleCalendarDecorator(private val icon: Drawable) : DayViewDecorator {

    /**
     * The date is captured once at construction, so it keeps pointing at that date even if the
     * calendar stays open past midnight.
     */
    private var currentDay: CalendarDay = CalendarDay.from(Date())

    override fun shouldDecorate(day: CalendarDay): Boolean {
        return day == currentDay
    }

    override fun decorate(view: DayViewFacade) {
        view.setBackgroundDrawable(icon)
    }

}
