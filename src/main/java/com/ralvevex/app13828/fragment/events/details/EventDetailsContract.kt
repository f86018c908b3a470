/*
 * Sets the contract between the event-details screen and its presenter. The view gets load,
 * subscribe, unsubscribe and error results, and it also handles swipe-to-refresh. The presenter
 * loads by id, shares, toggles attendance and reacts to pause.
 */
package com.ralvevex.app13828.fragment.events.details

import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13828.base.fragment.BasePresenter
import com.ralvevex.app13828.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13828.model.event.Event

interface EventDetailsContract {

    interface View : SwipeRefreshLayout.OnRefreshListener, OnDrawerOptionEnabled {

        fun onLoadEventSuccess(event: Event)
        fun onSubscribeSuccess()
        fun onUnSubscribeSuccess()
        /**
         * Both values are nullable, so the view must handle an error with no id or no message.
         */
        fun onRequestError(errorId: Int?, errorMsg: String?)
    } 

    abstract class Presenter : BasePresenter() {

        abstract fun serverTitle(): String
        abstract fun loadEventDetails(eventId: Long)
        abstract fun shareEvent(fragment: Fragment, event: Event)
        /**
         * Takes no arguments, so the presenter must already hold the event it acts on.
         */
        abstract fun onEventAttendClicked()
        abstract fun onPause()
    }
}
