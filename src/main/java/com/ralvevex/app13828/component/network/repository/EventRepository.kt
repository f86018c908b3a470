/*
 * Exposes event requests from EventApi in two styles. Callback-driven methods pass the api's
 * result through runAsync or runWithoutResultAsync with the shared TokenErrorHandler, while two
 * plain overloads hand the caller the raw Deferred. The date and calendar lookups exist in both
 * styles under the same names, told apart by their parameter lists. The class holds no state
 * beyond its constructor dependencies.
 */
package com.ralvevex.app13828.component.network.repository

import com.ralvevex.app13828.component.network.TokenErrorHandler
import com.ralvevex.app13828.component.network.api.EventApi
import com.ralvevex.app13828.model.event.Event
import com.ralvevex.app13828.model.event.EventCalendarItem
import com.ralvevex.app13828.model.event.EventsResponseModel
import com.ralvevex.app13828.util.extension.runAsync
import com.ralvevex.app13828.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Deferred

class EventRepository(private val eventApi: EventApi,
                      private val tokenErrorHandler: TokenErrorHandler) {

    /**
     * eventId may be null and is forwarded as is; the whole EventsResponseModel goes to onSuccess.
     */
    fun getEvents(
        eventId: Long?,
        coroutineContext: CoroutineContext,
        onSuccess: (EventsResponseModel) -> Unit,
        onFailed: (code: Int, errorText: String) -> Unit
    ) =
        eventApi.getEvents(eventId).runAsync(
            coroutineContext,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )

    /**
     * Subscribing and unsubscribing read no result body, so onSuccess takes no arguments.
     */
    fun subscribeEvent(eventId: Long, coroutineContext: CoroutineContext, onSuccess: () -> Unit,
                       onFailed: (code: Int, errorText: String) -> Unit) =
            eventApi.subscribeEvent(eventId).runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    fun unSubscribeEvent(eventId: Long, coroutineContext: CoroutineContext, onSuccess: () -> Unit,
                         onFailed: (code: Int, errorText: String) -> Unit) =
            eventApi.unSubscribeEvent(eventId).runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    fun getEventDetails(eventId: Long, coroutineContext: CoroutineContext, onSuccess: (Event) -> Unit,
                        onFailed: (code: Int, errorText: String) -> Unit) =
            eventApi.getEventDetails(eventId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    /**
     * Returns the Deferred directly, so the caller must await it and handle any failure itself;
     * tokenErrorHandler is not involved on this path.
     */
    fun getEventByDate(timeInMillis: Long): Deferred<List<Event>> {
        return eventApi.getEventsByDate(timeInMillis)
    }

    fun getEventByDate(
        timeInMillis: Long,
        coroutineContext: CoroutineContext,
        onSuccess: (List<Event>) -> Unit,
        onFailed: (code: Int, errorText: String) -> Unit
    ) =
        eventApi.getEventsByDate(timeInMillis).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    /**
     * Same direct-Deferred style as getEventByDate: no callbacks and no token error handling here.
     */
    fun getEventsCalendar(timeInMillis: Long): Deferred<List<EventCalendarItem>> {
        return eventApi.getEventsCalendar(timeInMillis)
    }

    fun getEventsCalendar(
        timeInMillis: Long,
        coroutineContext: CoroutineContext,
        onSuccess: (List<EventCalendarItem>) -> Unit,
        onFailed: (code: Int, errorText: String) -> Unit
    ) =
        eventApi.getEventsCalendar(timeInMillis).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)

}
