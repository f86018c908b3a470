/*
 * Shows a category's bookable services in a list and decides what a tap on a service does: open
 * the booking calendar directly, or select that service in the list. In onViewCreated it reads the
 * category id and name from the arguments, builds the presenter, sets up the list, placeholder and
 * pull-to-refresh, then requests the services. Both the success and error callbacks stop the
 * refresh spinner and switch the flipper to the list. Subclasses supply the layout, the adapter
 * and how the title is shown. The presenter is created only from the arguments, so they must be
 * set before the view is created.
 */
package com.ralvevex.app13828.fragment.booking.services

import android.content.Context
import com.ralvevex.app13828.base.fragment.BasePresenter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.base.fragment.BaseFragment
import com.ralvevex.app13828.model.booking.bookingservice.BookingService
import com.ralvevex.app13828.recycler.adapter.booking.service.BaseBookingServiceAdapter
import com.ralvevex.app13828.util.extension.android.castActivity
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13828.util.toast.showErrorToast
import com.ralvevex.app13828.view.PlaceholderView
import com.ralvevex.app13828.view.RecyclerViewWithEmptyPlaceholder
import timber.log.Timber

abstract class BaseBookingServicesFragment : BaseFragment(), BookingServicesContract.View {

    companion object {
        val TAG: String = BaseBookingServicesFragment::class.java.simpleName

        const val EXTRA_CATEGORY_ID = "EXTRA_CATEGORY_ID"
        const val EXTRA_CATEGORY_NAME = "EXTRA_CATEGORY_NAME"

        /**
         * Index of the ViewFlipper child that holds the list; both request callbacks switch to it.
         */
        private const val RECYCLER_VIEW_CHILD_ID = 1
    }

    /**
     * Set in onAttach from the host activity, so it is available for navigation and brand colours
     * from then on.
     */
    protected lateinit var menuController: MenuController
    protected lateinit var presenter: BookingServicesContract.Presenter

    override fun getPresenter(): BasePresenter = presenter
    /**
     * Assigned only when arguments are present; onResume reads it to choose the toolbar title.
     */
    protected lateinit var categoryName: String
    protected lateinit var recyclerAdapter: BaseBookingServiceAdapter

    protected val toolbar by view<Toolbar>(R.id.toolbar)
    protected val viewFlipper by view<ViewFlipper>(R.id.service_view_flipper)
    protected val refreshLayout by view<SwipeRefreshLayout>(R.id.swipe_refresh)
    protected val recycler by view<RecyclerViewWithEmptyPlaceholder>(R.id.recycler_view)
    protected val placeholder by view<PlaceholderView>(R.id.empty_placeholder)
    /**
     * A service without additional services goes straight to the calendar. Any other service is
     * only selected here, dropping the add-ons picked for the one selected before. Tapping the
     * already selected one does nothing.
     */
    protected open val onBookingServiceItemClick = { bookingService: BookingService, position: Int ->
        Timber.d("onBookingServiceItemClick, bookingService = $bookingService")
        if (bookingService.additionalServices.isEmpty()) {
            // This service has no additional services, so the calendar receives an empty id list.
            val emptyAddServicesList = arrayListOf<Int>()
            menuController.navigationController.goBookingCalendar(
                bookingService.id,
                bookingService.title,
                bookingService.description,
                emptyAddServicesList
            )
        } else if (presenter.serviceId != bookingService.id) {
            presenter.serviceId = bookingService.id
            presenter.clearAdditionalServices()
            recyclerAdapter.selectItem(position)
            recycler.smoothScrollToPosition(position)
        }
    }

    abstract fun getLayoutRes(): Int

    abstract fun recyclerAdapter(): BaseBookingServiceAdapter

    abstract fun setToolbarTitle(title: String)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = castActivity(context, MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")

        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            // Falls back to -1 when the argument is missing, and the presenter receives that
            // value.
            val categoryId = it.getInt(EXTRA_CATEGORY_ID, -1)
            // The ?: guards against a null result, so the lateinit field always gets a non-null
            // string.
            categoryName = it.getString(EXTRA_CATEGORY_NAME, "") ?: ""
            presenter = BookingServicesPresenter(this, menuController, categoryId)
        }

        placeholder.setColor(menuController.brandColor)
        recycler.setHasFixedSize(true)
        recycler.setEmptyView(placeholder)
        recycler.layoutManager = LinearLayoutManager(activity)
        // The adapter is built after the presenter exists, because subclass factories can capture
        // presenter members such as a bound method reference.
        recyclerAdapter = recyclerAdapter()
        recycler.adapter = recyclerAdapter

        refreshLayout.setColorSchemeColors(menuController.brandColor)
        // This fragment is the listener; onRefresh repeats the same request used for the first
        // load.
        refreshLayout.setOnRefreshListener(this)

        // First load; results arrive through onRequestBookingServicesSuccess or
        // onRequestBookingServicesError.
        presenter.requestBookingServices()
    }

    override fun isDrawerEnabled(): Boolean = false

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")

        // Set in onResume rather than once, so the title is applied again each time the fragment
        // comes back to the foreground.
        val defaultTitle = getString(R.string.SERVICES)
        // If takeIfNotNullNorEmpty returns null for the stored name, the SERVICES string becomes
        // the title.
        val toolbarTitle = takeIfNotNullNorEmpty(categoryName) ?: defaultTitle
        setToolbarTitle(toolbarTitle)
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        presenter.requestBookingServices()
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops the spinner so a refresh that was in progress does not keep animating while
        // paused.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    override fun onRequestBookingServicesSuccess(bookingServices: List<BookingService>) {
        Timber.d("onRequestBookingServicesSuccess")

        refreshLayout.isRefreshing = false
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
        placeholder.showText()

        recyclerAdapter.setBookingServices(bookingServices)
    }

    override fun onRequestBookingServicesError(errorId: Int?, errorMsg: String?) {
        Timber.d("onRequestBookingServicesError")

        refreshLayout.isRefreshing = false
        // The adapter is not updated on error, so the list keeps the services it had from the last
        // successful request.
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
        placeholder.showText()

        // The fragment must still be attached when this callback runs, because context is asserted
        // non-null here.
        showErrorToast(context!!, errorId, errorMsg)
    }

}
