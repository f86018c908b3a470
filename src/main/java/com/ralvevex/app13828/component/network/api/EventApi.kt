/*
 * Serves app events: a paged event list, one event's details, events for a day, per-day calendar
 * entries, and subscribing or unsubscribing. Event ids are Long throughout.
 */
package com.ralvevex.app13828.component.network.api

import com.ralvevex.app13828.model.event.Event
import com.ralvevex.app13828.model.event.EventCalendarItem
import com.ralvevex.app13828.model.event.EventsResponseModel
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface EventApi {
    @GET("AppEvent")
    fun getEvents(@Query("appEventId") eventId: Long?): Deferred<EventsResponseModel>

    @GET("AppEvent/{eventId}")
    fun getEventDetails(@Path("eventId") eventId: Long): Deferred<Event>

    /**
     * Both date queries send the timestamp as a raw millisecond Long under the name dateStamp.
     */
    @GET("AppEvent/ByDate")
    fun getEventsByDate(@Query("dateStamp") timeInMillis: Long): Deferred<List<Event>>

    @GET("AppEvent/ByMonthDay")
    fun getEventsCalendar(@Query("dateStamp") timeInMillis: Long): Deferred<List<EventCalendarItem>>

    /**
     * Subscribing and unsubscribing are plain GET requests with no body.
     */
    @GET("AppEvent/{eventId}/Subscribe")
    fun subscribeEvent(@Path("eventId") eventId: Long): Deferred<ResponseBody>

    @GET("AppEvent/{eventId}/Unsubscribe")
    fun unSubscribeEvent(@Path("eventId") eventId: Long): Deferred<ResponseBody>
}
