/*
 * Loads calendar data from the menu controller's event repository on the presenter's coroutine
 * context and hands the results to the view. Each loader passes one success callback and one error
 * callback, and every error is forwarded to onLoadEventsError unchanged. Calendar day items are
 * trimmed to days with events before the view sees them.
 */
package com.ralvevex.app13828.fragment.events.calendar

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.event.Event
import com.ralvevex.app13828.model.event.EventCalendarItem
import com.ralvevex.app13828.util.extension.zip

class EventCalendarPresenter(private val view: EventCalendarContract.View, menuController: MenuController)
    : EventCalendarContract.Presenter() {

    private val eventRepository = menuController.eventRepository

    override fun loadEventsFullCalendar(timeInMillis: Long) {
        // Combines both requests through zip. The success lambda gets the day items as first and
        // that date's events as second, and it reports the day items to the view before the event
        // list.
        zip(
                coroutineContext,
                eventRepository.getEventsCalendar(timeInMillis),
                eventRepository.getEventByDate(timeInMillis),
                { pair: Pair<List<EventCalendarItem>, List<Event>> ->
                    view.onLoadEventsCalendarSuccess(pair.first.filter { it.isEventsExists }.toMutableList())
                    view.onLoadEventsSuccess(pair.second)
                },
                { errorId, errorMsg ->
                    view.onLoadEventsError(errorId, errorMsg)
                }
        )
    }

    override fun loadEventsCalendar(timeInMillis: Long) {
        eventRepository.getEventsCalendar(
                timeInMillis,
                coroutineContext,
                { calendarItems ->
                    view.onLoadEventsCalendarSuccess(calendarItems.filter { it.isEventsExists }.toMutableList())
                },
                { errorId, errorMsg ->
                    view.onLoadEventsError(errorId, errorMsg)
                }
        )
    }

    /**
     * Refreshes only the event list for the given time and leaves the calendar day items
     * untouched.
     */
    override fun loadEventsByDate(timeInMillis: Long) {
        eventRepository.getEventByDate(
                timeInMillis,
                coroutineContext,
                { events ->
                    view.onLoadEventsSuccess(events)
                },
                { errorId, errorMsg ->
                    view.onLoadEventsError(errorId, errorMsg)
                }
        )
    }

}
