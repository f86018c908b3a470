/*
 * Loads the event list in pages through the EventRepository held by MenuController, keeps the
 * paging state and handles attendance and sharing. loadEvents asks for the first page with a null
 * cursor, and loadMoreEvents passes the id of the last event received so far. Both set isLoading,
 * and either findLastItemId or the failure callback clears it, so shouldLoadMore blocks
 * overlapping requests and stops once the server marks a page as last. Attendance changes report
 * back through view.updateEvent, and the latest ShareHelper is kept so onPause can cancel its
 * task.
 */
package com.ralvevex.app13828.fragment.events.list

import androidx.fragment.app.Fragment

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.component.network.repository.EventRepository
import com.ralvevex.app13828.model.event.Event
import com.ralvevex.app13828.model.event.EventsResponseModel
import com.ralvevex.app13828.model.settings.NavigationItem
import com.ralvevex.app13828.model.tool.ShareMessageBuilder
import com.ralvevex.app13828.util.ShareHelper

import timber.log.Timber

class EventsPresenter(private val view: EventsContract.View,
                      private val menuController: MenuController)
    : EventsContract.Presenter() {

    private var isLast = false
    private var isLoading = false
    /**
     * Paging cursor: the id of the last event of the most recent non-empty page.
     */
    private var lastEventId: Long? = null
    private var shareHelper: ShareHelper? = null

    private val eventRepository: EventRepository = menuController.eventRepository

    /**
     * Title comes from the menu configuration's navigation item of type EVENTS, not from a fixed
     * string.
     */
    override fun serverTitle() = menuController.menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.EVENTS)

    override fun loadEvents() {
        Timber.d("loadEvents")
        isLoading = true
        eventRepository.getEvents(null, coroutineContext,
                onSuccess = { events ->
                    findLastItemId(events)
                    view.onGetEventsSuccess(events)
                },
                onFailed = { errorId, errorMsg ->
                    isLoading = false
                    view.onRequestError(errorId, errorMsg)
                })
    }

    override fun loadMoreEvents() {
        Timber.d("loadMoreEvents")
        isLoading = true
        eventRepository.getEvents(lastEventId, coroutineContext,
                onSuccess = { events ->
                    findLastItemId(events)
                    view.onLoadMoreEventsSuccess(events)
                },
                onFailed = { errorId, errorMsg ->
                    isLoading = false
                    view.onRequestError(errorId, errorMsg)
                })
    }

    /**
     * Clears isLoading and copies isLast from every response. The cursor moves only for a
     * non-empty page: data ids [5, 9, 12] give lastEventId 12, while empty data keeps the previous
     * cursor.
     */
    private fun findLastItemId(events: EventsResponseModel) {
        isLoading = false
        isLast = events.isLast
        events.data.takeIf { it.isNotEmpty() }?.let {
            lastEventId = it[it.size - 1].id
        }
    }

    /**
     * For example, isLast false with a request in flight gives false; once it finishes, true until
     * a response has isLast set.
     */
    override fun shouldLoadMore() = !isLast && !isLoading

    private fun subscribeEvent(eventId: Long) {
        // Failures go straight to view.onRequestError through a method reference, and isLoading is
        // left untouched.
        eventRepository.subscribeEvent(eventId,
                coroutineContext,
                onSuccess = { view.updateEvent(eventId) },
                onFailed = view::onRequestError)
    }

    private fun unSubscribeEvent(eventId: Long) {
        eventRepository.unSubscribeEvent(eventId,
                coroutineContext,
                onSuccess = { view.updateEvent(eventId) },
                onFailed = view::onRequestError)
    }

    override fun onEventAttendClicked(eventId: Long, isSubscribe: Boolean) {
        if (isSubscribe) {
            subscribeEvent(eventId)
        } else {
            unSubscribeEvent(eventId)
        }
    }

    override fun onPause() {
        // Does nothing if no share has been started yet.
        shareHelper?.attemptCancelTask()
    }

    override fun shareEvent(fragment: Fragment, event: Event) {
        Timber.d("shareEvent")
        // Requires the fragment to be attached, because context!! throws when it is null.
        val shareMessage = ShareMessageBuilder.createShareEventMessage(fragment.context!!,
                menuController.appConfigStorage.appSettings.shareConfig,
                event)

        // Replaces any earlier helper, so onPause can only cancel the most recent share.
        shareHelper = ShareHelper(fragment,
                shareMessage, null, null,
                appBrand = menuController.appConfigStorage.appBrand)
        shareHelper!!.share()
    }
}
