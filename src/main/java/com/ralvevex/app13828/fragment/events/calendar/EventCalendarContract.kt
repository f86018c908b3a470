/*
 * Pairs the calendar screen's presenter and view. The presenter's three loaders each take a time
 * in milliseconds. The view receives either an event list, a list of calendar day items, or an
 * error id and message, any of which may be null. The view also handles item clicks from the
 * calendar adapter and drawer option events.
 */
package com.ralvevex.app13828.fragment.events.calendar

import com.ralvevex.app13828.base.fragment.BasePresenter
import com.ralvevex.app13828.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13828.model.event.Event
import com.ralvevex.app13828.model.event.EventCalendarItem
import com.ralvevex.app13828.recycler.adapter.event.calendar.EventCalendarRecyclerAdapter

interface EventCalendarContract {

    abstract class Presenter : BasePresenter() {
        abstract fun loadEventsCalendar(timeInMillis: Long)
        abstract fun loadEventsByDate(timeInMillis: Long)
        abstract fun loadEventsFullCalendar(timeInMillis: Long)
    }

    interface View : EventCalendarRecyclerAdapter.OnCalendarEventItemClickListener, OnDrawerOptionEnabled {
        fun onLoadEventsError(errorId: Int?, errorMsg: String?)
        fun onLoadEventsSuccess(events: List<Event>)
        fun onLoadEventsCalendarSuccess(eventsCalendar: List<EventCalendarItem>)
    }

}
