/*
 * Shows the events list and is the listener for refresh, scrolling and every row action. onAttach
 * takes the MenuController. onViewCreated then creates the presenter and adapter and starts the
 * first load with the pull spinner showing. The presenter answers through onGetEventsSuccess,
 * which replaces the rows, onLoadMoreEventsSuccess, which appends them, and onRequestError. The
 * pull spinner marks a first-page load and the bottom progress bar marks a further page.
 */
package com.ralvevex.app13828.fragment.events.list

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.maps.MapActivity
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.base.fragment.BaseFragment
import com.ralvevex.app13828.model.event.Event
import com.ralvevex.app13828.model.event.EventsResponseModel
import com.ralvevex.app13828.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app13828.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app13828.util.extension.android.castActivity
import com.ralvevex.app13828.util.extension.android.gone
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.extension.android.visible
import com.ralvevex.app13828.util.extension.android.visibleIf
import com.ralvevex.app13828.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13828.util.toast.showErrorToast

import timber.log.Timber

/**
 * The events list of every style: first page on open and on pull to refresh, further pages at
 * the bottom, and the row actions (details, attend, share, map). Subclasses give the layout, the
 * adapter, the toolbar title and the row decoration.
 */
abstract class BaseEventsFragment : BaseFragment(), EventsContract.View,
        RecyclerBottomScrolledListener.BottomScrolledListener {

    /**
     * Set in onAttach, so it is ready before onCreate and every later callback.
     */
    protected lateinit var menuController: MenuController
    /**
     * A new presenter is created in each onViewCreated. Reading it earlier throws, as with any
     * unset lateinit property.
     */
    private lateinit var presenter: EventsContract.Presenter

    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val recyclerView: RecyclerView by view(R.id.recycler_view)
    private val swipeRefreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val emptyPlaceholder: View by view(R.id.empty_placeholder)
    private val pbLoading: ProgressBar by view(R.id.pb_loading)

    /**
     * Created in initRecycler; the success callbacks and updateEvent depend on it.
     */
    private lateinit var adapter: BaseEventAdapter

    protected abstract val layoutRes: Int

    abstract fun setToolbarTitle(title: String)

    /**
     * The fragment passes itself as all four row listeners.
     */
    abstract fun getRecyclerAdapter(menuController: MenuController,
                                    onEventItemClickListener: BaseEventAdapter.OnEventItemClickListener,
                                    onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
                                    onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener,
                                    onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener): BaseEventAdapter

    override fun getPresenter(): EventsContract.Presenter = presenter

    override fun isDrawerEnabled() = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The calendar item is in the options menu.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(layoutRes, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Created before the refresh listener is registered, because onRefresh uses it.
        presenter = EventsPresenter(this, menuController)

        swipeRefreshLayout.setColorSchemeColors(menuController.brandColor)
        // Pull to refresh ends in onRefresh, which reloads the first page.
        swipeRefreshLayout.setOnRefreshListener(this)
        initRecycler()

        // The first load shows the pull spinner; it stops in onGetEventsSuccess or onRequestError.
        swipeRefreshLayout.isRefreshing = true
        presenter.loadEvents()
    }

    open fun initRecycler() {
        val layoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager
        adapter = getRecyclerAdapter(menuController, this, this, this, this)
        recyclerView.adapter = adapter
        // An override must still set the adapter field, because the callbacks use it.
        recyclerView.addOnScrollListener(RecyclerBottomScrolledListener(layoutManager, this))
    }

    override fun onResume() {
        super.onResume()
        // The server title is used when it is neither null nor empty; otherwise the local EVENTS
        // string is used. This runs on every resume.
        setToolbarTitle(presenter.serverTitle().takeIfNotNullNorEmpty() ?: getString(R.string.EVENTS))
    }

    override fun onPause() {
        super.onPause()
        // A load still running at pause leaves no spinning indicator behind.
        swipeRefreshLayout.isRefreshing = false
        swipeRefreshLayout.clearAnimation()
        presenter.onPause()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_fragment_events, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Returning true consumes the click; every other item goes to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        R.id.menu_item_calendar -> {
            menuController.navigationController.goEventsCalendar()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        presenter.loadEvents()
    }

    /**
     * Called when the list reaches its bottom.
     */
    override fun onScrolled() {
        // The footer progress bar is shown only when a page is really requested.
        // onLoadMoreEventsSuccess or onRequestError hides it again.
        if (presenter.shouldLoadMore()) {
            pbLoading.visible()
            presenter.loadMoreEvents()
        }
    }

    override fun onGetEventsSuccess(events: EventsResponseModel) {
        swipeRefreshLayout.isRefreshing = false
        adapter.setEvents(events.data)
        // Only the first page decides the placeholder; appended pages never change it.
        emptyPlaceholder.visibleIf(events.data.isEmpty())
    }

    override fun onLoadMoreEventsSuccess(events: EventsResponseModel) {
        pbLoading.gone()
        adapter.addEvents(events.data)
    }

    override fun onRequestError(errorId: Int?, errorMsg: String?) {
        // The error cannot tell which load failed, so both indicators are stopped.
        swipeRefreshLayout.isRefreshing = false
        pbLoading.gone()
        // With no context, the fragment is detached and no toast is shown.
        context?.showErrorToast(errorId, errorMsg)
    }

    override fun updateEvent(eventId: Long) {
        // Only the row with this id is refreshed.
        adapter.updateEvent(eventId)
    }

    override fun onEventItemClick(event: Event) {
        Timber.d("onEventItemClick ${event.id}")
        menuController.navigationController.goEventDetails(event.id)
    }

    override fun onEventShareItemClick(event: Event) {
        presenter.shareEvent(this, event)
    }

    override fun onEventAttendItemClick(eventId: Long, isSubscribe: Boolean) {
        presenter.onEventAttendClicked(eventId, isSubscribe)
    }

    override fun onEventLocationClick(event: Event) {
        // Throws if the fragment is detached when the row is tapped.
        MapActivity.showLocation(context!!, event.location)
    }

    companion object {
        /**
         * All subclasses share this tag, the simple name of the base class.
         */
        @JvmStatic
        val TAG: String = BaseEventsFragment::class.java.simpleName
    }
}
