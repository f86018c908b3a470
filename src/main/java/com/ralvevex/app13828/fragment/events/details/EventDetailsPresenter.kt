/*
 * Drives the event details screen: it loads one event by id through the repository that the menu
 * controller holds, keeps that event, and returns it to the view. Attend taps use the stored
 * event's isSubscribed flag to choose between subscribing and unsubscribing. After the server
 * confirms, both attendance flags are inverted locally and the view restyles itself.
 * loadEventDetails must succeed before any attend tap, because the event field is only set there.
 * Sharing builds a message from the app settings and keeps the helper so that onPause can cancel
 * it.
 */
package com.ralvevex.app13828.fragment.events.details

import androidx.fragment.app.Fragment
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.component.network.repository.EventRepository
import com.ralvevex.app13828.model.event.Event
import com.ralvevex.app13828.model.settings.NavigationItem
import com.ralvevex.app13828.model.tool.ShareMessageBuilder
import com.ralvevex.app13828.util.ShareHelper
import timber.log.Timber

class EventDetailsPresenter(
    private val view: EventDetailsContract.View,
    private val menuController: MenuController
) : EventDetailsContract.Presenter() {

    private val eventRepository: EventRepository = menuController.eventRepository

    /**
     * Assigned only in the load success callback; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var event: Event

    private var shareHelper: ShareHelper? = null

    /**
     * Holds NO_EVENT_ID (-1) until loadEventDetails runs, and the subscribe calls send whatever
     * value is here.
     */
    private var eventId: Long = NO_EVENT_ID

    override fun serverTitle(): String {
        return menuController.menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.EVENTS)
    }

    override fun loadEventDetails(eventId: Long) {
        Timber.d("loadEventDetails")
        this.eventId = eventId
        eventRepository.getEventDetails(eventId, coroutineContext, {
            event = it
            view.onLoadEventSuccess(it)
        }, view::onRequestError)
    }

    override fun onEventAttendClicked() {
        // The branch reads the stored copy, which changes only on a confirmed response, so two
        // taps made before a reply both take the same branch.
        if (!event.isSubscribed) {
            subscribe()
        } else {
            unSubscribe()
        }
    }

    private fun subscribe() {
        Timber.d("subscribe")
        eventRepository.subscribeEvent(eventId, coroutineContext, {
            // Flip the attendance flags locally once the server confirms
            event = event.copy(canSubscribe = !event.canSubscribe, isSubscribed = !event.isSubscribed)
            view.onSubscribeSuccess()
        }, view::onRequestError)
    }

    private fun unSubscribe() {
        Timber.d("unSubscribe")
        eventRepository.unSubscribeEvent(eventId, coroutineContext, {
            // Flip the attendance flags locally once the server confirms
            event = event.copy(canSubscribe = !event.canSubscribe, isSubscribed = !event.isSubscribed)
            view.onUnSubscribeSuccess()
        }, view::onRequestError)
    }

    override fun onPause() {
        // Null until the first share, so a pause before any share does nothing.
        shareHelper?.attemptCancelTask()
    }

    override fun shareEvent(fragment: Fragment, event: Event) {
        val shareMessage = ShareMessageBuilder.createShareEventMessage(
            fragment.context!!, menuController.appConfigStorage.appSettings.shareConfig, event)
        // Each share replaces the earlier helper, so onPause can cancel only the latest one.
        shareHelper = ShareHelper(fragment, shareMessage, null, null,
            menuController.appConfigStorage.appBrand)
        shareHelper!!.share()
    }

    companion object {
        private const val NO_EVENT_ID = -1L
    }
}
