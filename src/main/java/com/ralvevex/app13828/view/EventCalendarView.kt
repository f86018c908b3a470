package com.ralvevex.app13828.view

import android.content.Context
import android.util.AttributeSet
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView

class EventCalendarView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : MaterialCalendarView(context, attrs) {

    // Every clicked date is dispatched as selected
    override fun onDateClicked(date: CalendarDay, nowSelected: Boolean) {
        // nowSelected is ignored, so re-clicking a selected date reports it as selected again
        // instead of deselected.
        dispatchOnDateSelected(date, true)
    }
}
