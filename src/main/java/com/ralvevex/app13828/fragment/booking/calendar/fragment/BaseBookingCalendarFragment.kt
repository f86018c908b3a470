/*
 * Runs a booking calendar screen and leaves the layout, adapters, presenter, times list and
 * toolbar title to subclasses. onViewCreated reads the service id, extra service ids, category
 * name and description from the arguments, builds the presenter, sets up the staff and date lists,
 * then asks the presenter for the calendar. The presenter answers through the contract View
 * callbacks below. These stop the refresh spinner, switch the ViewFlipper to the list child and
 * ask the presenter for dates and free times. The staff and date adapter fields must be set before
 * the first success callback arrives.
 */
package com.ralvevex.app13828.fragment.booking.calendar.fragment

import android.content.Context
import com.ralvevex.app13828.base.fragment.BasePresenter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.base.fragment.BaseFragment
import com.ralvevex.app13828.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app13828.fragment.booking.calendar.presenter.BaseBookingCalendarPresenter
import com.ralvevex.app13828.model.booking.single.FullCalendar
import com.ralvevex.app13828.model.booking.suggested.FullSuggestedCalendar
import com.ralvevex.app13828.recycler.adapter.booking.date.BaseBookingDateAdapter
import com.ralvevex.app13828.recycler.adapter.booking.staff.BaseBookingStaffAdapter
import com.ralvevex.app13828.recycler.decoration.BookingSubstanceSpaceItemDecoration
import com.ralvevex.app13828.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13828.util.extension.android.castActivity
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.extension.android.visibleIf
import com.ralvevex.app13828.util.toast.showErrorToast
import com.ralvevex.app13828.view.ExpandableTextView

import timber.log.Timber

abstract class BaseBookingCalendarFragment : BaseFragment(), BookingCalendarContract.View {

    companion object {
        @JvmStatic
        val TAG: String = BaseBookingCalendarFragment::class.java.simpleName

        const val EXTRA_DESCRIPTION = "EXTRA_DESCRIPTION"
        const val EXTRA_SERVICE_ID = "EXTRA_SERVICE_ID"
        const val EXTRA_ADDITIONAL_SERVICE_IDS = "EXTRA_ADDITIONAL_SERVICE_IDS"
        const val EXTRA_SERVICE_CATEGORY_NAME = "EXTRA_SERVICE_CATEGORY_NAME"

        /**
         * Index of the ViewFlipper child that holds the lists; both the success paths and the
         * error path switch to it.
         */
        private const val RECYCLER_VIEW_CHILD_ID = 1
    }

    /**
     * Set in onViewCreated and read in onResume; if the argument is missing it becomes an empty
     * string.
     */
    protected lateinit var categoryName: String

    protected val toolbar: Toolbar by view(R.id.toolbar)

    protected val viewFlipper: ViewFlipper by view(R.id.calendar_view_flipper)

    protected val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    protected val staffRv: RecyclerView by view(R.id.recycler_staff)
    protected val datesRv: RecyclerView by view(R.id.recycler_date)
    protected val timesRv: RecyclerView by view(R.id.recycler_time)

    protected val monthTv: TextView by view(R.id.month)
    protected val nextBtn: Button by view(R.id.next_button)
    protected val tvDescription: ExpandableTextView by view(R.id.tvDescription)
    protected val tvDescriptionLabel: TextView by view(R.id.tvLabelDescription)

    abstract val staffAdapter: BaseBookingStaffAdapter

    protected lateinit var dateLayoutManager: LinearLayoutManager

    abstract val datesAdapter: BaseBookingDateAdapter

    protected lateinit var presenter: BookingCalendarContract.Presenter


    /**
     * Reading this before onViewCreated has assigned presenter throws
     * UninitializedPropertyAccessException.
     */
    override fun getPresenter(): BasePresenter = presenter
    protected lateinit var menuController: MenuController

    @get:LayoutRes
    abstract val layoutRes: Int

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        // The host activity supplies the brand colour used for the refresh spinner and the
        // navigation controller used by the next button.
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(layoutRes, container, false)
    }

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Runs before presenter is assigned, which works because the click lambda reads presenter
        // only when the button is pressed.
        initListeners()

        // Throws if the fragment was created without an arguments bundle.
        val intent = arguments!!
        // Bundle.getInt gives 0 when the key is absent.
        val serviceId = intent.getInt(EXTRA_SERVICE_ID)
        categoryName = intent.getString(EXTRA_SERVICE_CATEGORY_NAME, "") ?: ""

        // A missing list becomes empty, so a single service is treated like one with no extras.
        val additionalServiceIds = intent.getIntegerArrayList(EXTRA_ADDITIONAL_SERVICE_IDS)?.toList()
                ?: emptyList()

        // Must come before fetchCurrentMonth and requestCalendar below, and before any callback
        // that touches presenter.
        presenter = getBookingCalendarPresenter(serviceId, additionalServiceIds)

        initViewsByAdditionalServiceIds(serviceId, additionalServiceIds)

        val description = intent.getString(EXTRA_DESCRIPTION, "") ?: ""
        // An empty description hides both the text and its label rather than showing an empty
        // block.
        if (description.isEmpty()) {
            tvDescription.visibility = View.GONE
            tvDescriptionLabel.visibility = View.GONE
        } else {
            tvDescription.text = description
        }

        presenter.fetchCurrentMonth()
        initStaffRecycler()
        initDatesRecycler()
        initTimesRecycler()

        val colorPrimary = menuController.brandColor
        refreshLayout.setColorSchemeColors(colorPrimary)
        refreshLayout.setOnRefreshListener(this)

        presenter.requestCalendar()
    }

    abstract fun getBookingCalendarPresenter(
        serviceId: Int,
        additionalServiceIds: List<Int>
    ): BaseBookingCalendarPresenter

    protected open fun initViewsByAdditionalServiceIds(
        serviceId: Int,
        additionalServiceIds: List<Int>
    ) {
        // Shows the staff list only when there are no extra services, so [] passes true and [5, 7]
        // passes false.
        staffRv.visibleIf(additionalServiceIds.isEmpty())
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        val defaultDefinition = getString(R.string.CATEGORY)
        // The elvis falls back to the CATEGORY string whenever takeIfNotNullNorEmpty returns null
        // for categoryName.
        setToolbarTitle(takeIfNotNullNorEmpty(categoryName) ?: defaultDefinition)
    }

    abstract fun setToolbarTitle(title: String)

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops the spinner so a refresh still running at pause time is not shown as active on
        // return.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    private fun initStaffRecycler() {
        staffRv.setHasFixedSize(true)
        staffRv.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        staffRv.addItemDecoration(BookingSubstanceSpaceItemDecoration(staffRv.context))
        // Copies the subclass adapter into the lateinit field that the staff click and the success
        // callbacks use. This must run before onRequestDefaultFullCalendarSuccess.
        bookingStaffAdapter = staffAdapter
        staffRv.adapter = bookingStaffAdapter
    }

    protected open fun initDatesRecycler() {
        datesRv.setHasFixedSize(true)
        // Kept in a field so subclasses can reach the date list's layout manager.
        dateLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        datesRv.layoutManager = dateLayoutManager
        bookingDatesAdapter = datesAdapter
        datesRv.adapter = bookingDatesAdapter
    }

    abstract fun initTimesRecycler()

    protected open fun initListeners() {
        nextBtn.setOnClickListener {
            Timber.d("onNextButtonClick")
            // With no selected calendar item a SELECT_DATE toast is shown. Otherwise the app goes
            // to booking confirmation with that item and the selected staff id.
            presenter.getSelectedCalendarItem()?.run {
                menuController.navigationController.goBookingConfirm(this, presenter.getSelectedStaffId())
            } ?: context!!.showErrorToast(R.string.SELECT_DATE)
        }
    }

    /**
     * Highlights the tapped row, stores the staff id in the presenter and reloads the default free
     * times for that staff member.
     */
    protected open val onBookingStaffItemClick = { bookingStaffId: Int, index: Int ->
        Timber.d("onBookingStaffItemClick")
        bookingStaffAdapter.selectItem(index)
        presenter.setSelectedStaffId(bookingStaffId)
        presenter.fetchDefaultFreeTimes()
    }

    protected lateinit var bookingStaffAdapter: BaseBookingStaffAdapter

    protected lateinit var bookingDatesAdapter: BaseBookingDateAdapter

    /**
     * Pull to refresh repeats the whole calendar request, which again ends in one of the callbacks
     * below.
     */
    override fun onRefresh() {
        Timber.d("onRefresh")
        presenter.requestCalendar()
    }

    /**
     * Fills the staff list from the response, then fetches dates and the default free times.
     */
    override fun onRequestDefaultFullCalendarSuccess(response: FullCalendar) {
        showRecyclerViews()
        bookingStaffAdapter.setBookingStaffs(response.appointment.staffs)
        presenter.fetchDates()
        presenter.fetchDefaultFreeTimes()
    }

    /**
     * This path leaves the staff list untouched and asks for suggested free times instead of
     * default ones.
     */
    override fun onRequestSuggestedFullCalendarSuccess(response: FullSuggestedCalendar) {
        showRecyclerViews()
        presenter.fetchDates()
        presenter.fetchSuggestedFreeTimes()
    }

    private fun showRecyclerViews() {
        refreshLayout.isRefreshing = false
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
    }

    /**
     * Even on error the list child is shown and the spinner stopped before the toast; context!!
     * throws if the fragment is detached.
     */
    override fun onRequestError(errorId: Int?, errorMsg: String) {
        Timber.d("onRequestBookingConfirmError")
        refreshLayout.isRefreshing = false
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
        context!!.showErrorToast(errorId, errorMsg)
    }

    /**
     * Shows the month label text supplied by the presenter.
     */
    override fun updateCurrentMonth(month: String) {
        monthTv.text = month
    }

}
