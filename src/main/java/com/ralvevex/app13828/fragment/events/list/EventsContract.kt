/*
 * Defines the view/presenter pair for the paged event list. The View takes results, errors and
 * per-event refresh signals from the presenter, and it also listens for pull-to-refresh, the
 * adapter's item, share, attend and location clicks, and drawer option changes. The Presenter
 * covers loading, the paging gate, attendance toggles, sharing and cleanup on pause.
 */
package com.ralvevex.app13828.fragment.events.list

import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13828.base.fragment.BasePresenter
import com.ralvevex.app13828.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13828.model.event.Event
import com.ralvevex.app13828.model.event.EventsResponseModel
import com.ralvevex.app13828.recycler.adapter.event.list.BaseEventAdapter

interface EventsContract {

    interface View: SwipeRefreshLayout.OnRefreshListener,
            BaseEventAdapter.OnEventItemClickListener,
            BaseEventAdapter.OnEventShareItemClickListener,
            BaseEventAdapter.OnEventAttendItemClickListener,
            BaseEventAdapter.OnEventLocationClickListener,
            OnDrawerOptionEnabled {

        fun onGetEventsSuccess(events: EventsResponseModel)

        /**
         * Delivers the page fetched after the last event id known to the presenter, as opposed to
         * onGetEventsSuccess, which receives the first page.
         */
        fun onLoadMoreEventsSuccess(events: EventsResponseModel)

        /**
         * Both values may be null, so implementations must handle a failure with no id and no
         * message.
         */
        fun onRequestError(errorId: Int?, errorMsg: String?)

        /**
         * Called once a subscribe or unsubscribe request succeeds for that event id.
         */
        fun updateEvent(eventId: Long)
    }

    abstract class Presenter: BasePresenter() {

        abstract fun serverTitle(): String

        abstract fun loadEvents()

        abstract fun loadMoreEvents()

        /**
         * Gate for starting another page request; false while one is in flight or after the last
         * page.
         */
        abstract fun shouldLoadMore(): Boolean

        abstract fun onEventAttendClicked(eventId: Long, isSubscribe: Boolean)

        abstract fun shareEvent(fragment: Fragment, event: Event)

        abstract fun onPause()
    }
}
