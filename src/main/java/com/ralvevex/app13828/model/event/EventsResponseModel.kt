package com.ralvevex.app13828.model.event

/**
 * One page of events; isLast is true on the final page.
 */
data class EventsResponseModel(val data: List<Event> = emptyList(),
                               val isLast: Boolean = false)
