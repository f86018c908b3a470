/*
 * Drives a booking calendar screen in which a horizontal strip of dates, a vertical column of
 * times and a grid of slots scroll together, with a row of recommended dates above them. The
 * presenter pushes dates, times and calendar items into adapters through the view callbacks.
 * setTimes must arrive before any calendar-item call, because it builds the grid with one row per
 * time and creates the grid adapter. Scroll listeners mirror each movement onto the partner view:
 * the dates strip and the grid share horizontal deltas, and the times column and the grid share
 * absolute vertical offsets. Every horizontal scroll also checks whether more dates should be
 * paged in and refreshes the month and year labels.
 */
package com.ralvevex.app13828.fragment.booking.calendar.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app13828.fragment.booking.calendar.presenter.BlueberryBookingCalendarPresenter
import com.ralvevex.app13828.model.booking.CalendarItem
import com.ralvevex.app13828.model.booking.RecommendedDate
import com.ralvevex.app13828.model.booking.single.FullCalendar
import com.ralvevex.app13828.model.booking.suggested.FullSuggestedCalendar
import com.ralvevex.app13828.recycler.adapter.booking.calendar.BlueberryBookingCalendarAdapter
import com.ralvevex.app13828.recycler.adapter.booking.date.BlueberryBookingDateAdapter
import com.ralvevex.app13828.recycler.adapter.booking.recommendeddate.BlueberryRecommendedDateAdapter
import com.ralvevex.app13828.recycler.adapter.booking.staff.BlueberryBookingStaffAdapter
import com.ralvevex.app13828.recycler.adapter.booking.time.BlueberryBookingTimeAdapter
import com.ralvevex.app13828.recycler.decoration.BookingSubstanceSpaceItemDecoration
import com.ralvevex.app13828.recycler.decoration.GridDividerItemDecoration
import com.ralvevex.app13828.util.colorizeButtons
import com.ralvevex.app13828.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.extension.android.visible
import com.ralvevex.app13828.util.extension.android.visibleIf

import org.joda.time.LocalDateTime
import org.joda.time.LocalTime

import timber.log.Timber

class BlueberryBookingCalendarFragment : BaseBookingCalendarFragment(), BookingCalendarContract.BlueberryView {

    companion object {
        val TAG: String = BlueberryBookingCalendarFragment::class.java.simpleName

        /**
         * Packs the arguments into the fragment's Bundle. additionalServiceIds must really be an
         * ArrayList at runtime, since it is cast before being stored and any other List
         * implementation makes the cast throw. description may be null.
         */
        fun newInstance(serviceId: Int, categoryName: String, description: String?, additionalServiceIds: List<Int>): BlueberryBookingCalendarFragment {
            val fragment = BlueberryBookingCalendarFragment()
            val bundle = Bundle()
            bundle.putInt("EXTRA_SERVICE_ID", serviceId)
            bundle.putString("EXTRA_SERVICE_CATEGORY_NAME", categoryName)
            bundle.putString("EXTRA_DESCRIPTION", description)
            bundle.putIntegerArrayList("EXTRA_ADDITIONAL_SERVICE_IDS", additionalServiceIds as ArrayList<Int>)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val statusBar: View by view(R.id.status_bar)
    private val staffDivider: View by view(R.id.staff_divider)
    private val calendarNestedScroll: NestedScrollView by view(R.id.calendar_nested_scroll)
    private val timeNestedScroll: NestedScrollView by view(R.id.time_nested_scroll)
    private val recyclerCalendar: RecyclerView by view(R.id.recycler_calendar)
    private val yearView: TextView by view(R.id.year)
    private val recyclerRecommendedDates: RecyclerView by view(R.id.recycler_recommended_dates)

    /**
     * These are lateinit. bookingCalendarAdapter is assigned only in initCalendarRecycler, which
     * runs from setTimes, so calendar-item callbacks arriving before setTimes would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var bookingCalendarAdapter: BlueberryBookingCalendarAdapter
    private lateinit var bookingRecommendedDatesAdapter: BlueberryRecommendedDateAdapter
    private lateinit var bookingTimesAdapter: BlueberryBookingTimeAdapter

    /**
     * Listeners are kept in fields so the sync helpers can detach and re-attach the same
     * instances. The NestedScrollView ones pass absolute scroll offsets, and the RecyclerView ones
     * pass per-event deltas.
     */
    private val onTimeScrollListener = NestedScrollView.OnScrollChangeListener { _, scrollX, scrollY, _, _ ->
        setVerticalScrollingCalendar(scrollX, scrollY)
    }

    private val onCalendarVerticalScrollListener = NestedScrollView.OnScrollChangeListener { _, scrollX, scrollY, _, _ ->
        setScrollingTime(scrollX, scrollY)
    }

    private val onDateScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            setHorizontalScrollingCalendar(dx, dy)
            addNewMonth()
        }
    }

    private val onCalendarHorizontalScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            setScrollingDate(dx, dy)
            addNewMonth()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        colorizeButtons(menuController.brandColor, nextBtn)
        val time = LocalDateTime.now()
        // Starts with the current year. updateMonth later overwrites it with the year of the first
        // fully visible date.
        yearView.text = time.year.toString()
        initRecommendedDatesRecycler()
    }

    /**
     * Runs on every setTimes call, replacing the layout manager and the adapter, which drops any
     * previously set calendar items. With 12 times the grid has 12 rows and fills column by
     * column, so item 25 sits in column 2, row 1. The divider decoration is added only once, so
     * repeated calls do not stack borders.
     */
    private fun initCalendarRecycler(rowCount: Int) {
        with(recyclerCalendar) {
            layoutManager = GridLayoutManager(context, rowCount, RecyclerView.HORIZONTAL,false)
            if (itemDecorationCount == 0) {
                addItemDecoration(GridDividerItemDecoration(context, R.drawable.background_booking_calendar_item_border))
            }
            bookingCalendarAdapter = BlueberryBookingCalendarAdapter(this@BlueberryBookingCalendarFragment)
            adapter = bookingCalendarAdapter
        }
    }

    private fun initRecommendedDatesRecycler() {
        with(recyclerRecommendedDates) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
            addItemDecoration(BookingSubstanceSpaceItemDecoration(context))
            // The fragment itself is passed as the click receiver, so taps arrive in
            // onRecommendedDateItemClick.
            bookingRecommendedDatesAdapter = BlueberryRecommendedDateAdapter(menuController, this@BlueberryBookingCalendarFragment)
            adapter = bookingRecommendedDatesAdapter
        }
    }

    override fun initTimesRecycler() {
        with(timesRv) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            bookingTimesAdapter = BlueberryBookingTimeAdapter(menuController.appConfigStorage.timeFormat)
            adapter = bookingTimesAdapter
        }
    }

    override fun getBookingCalendarPresenter(serviceId: Int, additionalServiceIds: List<Int>) =
            BlueberryBookingCalendarPresenter(this, menuController, serviceId, additionalServiceIds)

    override fun initViewsByAdditionalServiceIds(serviceId: Int, additionalServiceIds: List<Int>) {
        super.initViewsByAdditionalServiceIds(serviceId, additionalServiceIds)
        // The staff divider's visibility depends on whether there are no additional services.
        staffDivider.visibleIf(additionalServiceIds.isEmpty())
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    /**
     * Each read builds a new adapter wired to this class's onBookingStaffItemClick, so staff taps
     * also clear the grid selection.
     */
    override val staffAdapter get() = BlueberryBookingStaffAdapter(menuController, onBookingStaffItemClick)

    /**
     * Like staffAdapter, this creates a fresh instance on every access.
     */
    override val datesAdapter: BlueberryBookingDateAdapter get() = BlueberryBookingDateAdapter(menuController)

    override fun fillRecommendedDates(recommendedDates: List<RecommendedDate>) {
        bookingRecommendedDatesAdapter.recommendedDates = recommendedDates
    }

    override fun initListeners() {
        super.initListeners()
        with(datesRv) {
            addOnScrollListener(onDateScrollListener)
        }
        // Four listeners form two mirrored pairs: dates strip with grid horizontally, and times
        // column with grid vertically.
        recyclerCalendar.addOnScrollListener(onCalendarHorizontalScrollListener)
        timeNestedScroll.setOnScrollChangeListener(onTimeScrollListener)
        calendarNestedScroll.setOnScrollChangeListener(onCalendarVerticalScrollListener)
    }

    // The synced view's listener is swapped out while scrolling so the two views don't echo each other
    private fun setVerticalScrollingCalendar(dx: Int, dy: Int) {
        calendarNestedScroll.setOnScrollChangeListener { _, _, _, _, _ -> }
        // scrollTo is used here because the NestedScrollView listener reports absolute positions,
        // so dx and dy are really the source's scrollX and scrollY.
        calendarNestedScroll.scrollTo(dx, dy)
        calendarNestedScroll.setOnScrollChangeListener(onCalendarVerticalScrollListener)
    }

    /**
     * onScrolled delivers deltas, so the grid is moved by scrollBy. clearOnScrollListeners removes
     * every scroll listener on the grid, and only the horizontal sync listener is added back.
     */
    private fun setHorizontalScrollingCalendar(dx: Int, dy: Int) {
        recyclerCalendar.clearOnScrollListeners()
        recyclerCalendar.scrollBy(dx, dy)
        recyclerCalendar.addOnScrollListener(onCalendarHorizontalScrollListener)
    }

    /**
     * This mirrors the grid's horizontal delta onto the dates strip. All of the strip's scroll
     * listeners are cleared first, and only onDateScrollListener is restored.
     */
    private fun setScrollingDate(dx: Int, dy: Int) {
        with(datesRv) {
            clearOnScrollListeners()
            scrollBy(dx, dy)
            addOnScrollListener(onDateScrollListener)
        }
    }

    /**
     * This is the vertical counterpart of setVerticalScrollingCalendar, copying the grid's
     * absolute offset onto the times column.
     */
    private fun setScrollingTime(dx: Int, dy: Int){
        timeNestedScroll.setOnScrollChangeListener { _, _, _, _, _ -> }
        timeNestedScroll.scrollTo(dx, dy)
        timeNestedScroll.setOnScrollChangeListener(onTimeScrollListener)
    }

    /**
     * Called after every horizontal scroll of either the dates strip or the grid.
     */
    private fun addNewMonth() {
        updateDatesList()
        updateMonth()
    }

    private fun updateDatesList() {
        // Pagination is requested once the last date is fully in view, for example index 29 of 30
        // dates. With an empty adapter both sides are -1 (RecyclerView.NO_POSITION), so the
        // request fires then too. Repeated scroll events while the last item stays visible request
        // again each time.
        if (dateLayoutManager.findLastCompletelyVisibleItemPosition() == bookingDatesAdapter.itemCount - 1) {
            presenter.requestPaginationCalendar()
        }
    }

    private fun updateMonth() {
        val firstItem = dateLayoutManager.findFirstCompletelyVisibleItemPosition()
        val monthDate: LocalDateTime = bookingDatesAdapter.getDateByPosition(firstItem)
        // The labels are written only when the short month text differs, so scrolling within one
        // month leaves them untouched. The year is updated together with the month, so crossing
        // from December to January changes both.
        if (monthDate.monthOfYear().getAsShortText() != monthTv.text.toString()) {
            monthTv.text = monthDate.monthOfYear().asShortText
            yearView.text = monthDate.year.toString()
        }
    }

    /**
     * Replaces the whole date list and rewinds the strip. addMonthDates appends instead and keeps
     * the scroll position for pagination.
     */
    override fun setMonthDates(dates: List<LocalDateTime>) {
        bookingDatesAdapter.setDates(dates)
        datesRv.scrollToPosition(0)
    }

    override fun addMonthDates(dates: List<LocalDateTime>) {
        bookingDatesAdapter.addDates(dates)
    }

    override fun setTimes(times: List<LocalTime>) {
        bookingTimesAdapter.setTimes(times)
        initCalendarRecycler(times.size)
    }

    /**
     * Both the grid and the dates strip are rewound to position 0 so that grid columns stay
     * aligned with their date headers. setCalendarItemsWithoutScroll keeps the current offset.
     */
    override fun setCalendarItems(times: List<CalendarItem>) {
        bookingCalendarAdapter.setCalendarItems(times)
        recyclerCalendar.scrollToPosition(0)
        datesRv.scrollToPosition(0)
    }

    override fun setCalendarItemsWithoutScroll(times: List<CalendarItem>) {
        bookingCalendarAdapter.setCalendarItems(times)
    }

    override fun addCalendarItems(times: List<CalendarItem>) {
        bookingCalendarAdapter.addCalendarItems(times)
    }

    override fun onBookingCalendarItemClick(calendarItem: CalendarItem, position: Int) {
        Timber.d("onBookingCalendarItemClick")
        // The next button is made visible and then faded in to full opacity. The adapter's
        // selection and the presenter's selected item are then updated to the tapped slot.
        nextBtn.visible()
        nextBtn.animate().alpha(1f).start()
        bookingCalendarAdapter.selectItem(position)
        presenter.setSelectedCalendarItem(calendarItem)
    }

    /**
     * Each read returns a new lambda that runs the base handler first and then clears any selected
     * grid slot, since that selection came from the previous staff choice.
     */
    override val onBookingStaffItemClick: ((Int, Int) -> Unit) get() {
        return { position, staffId ->
            super.onBookingStaffItemClick.invoke(position, staffId)
            bookingCalendarAdapter.unSelectAll()
        }
    }

    override fun onRecommendedDateItemClick(recommendedDate: RecommendedDate, position: Int) {
        Timber.d("onRecommendedDateItemClick")
        bookingRecommendedDatesAdapter.selectItem(position)
        // The date's position is looked up for both calls. The smooth scroll of the dates strip
        // fires onDateScrollListener, which drags the grid along and may trigger pagination.
        datesRv.smoothScrollToPosition(bookingDatesAdapter.getItemPositionByValue(recommendedDate.date))
        bookingDatesAdapter.selectItem(bookingDatesAdapter.getItemPositionByValue(recommendedDate.date))
    }

    override fun onRequestDefaultFullCalendarSuccess(response: FullCalendar) {
        // Times are requested before the recommended dates are filled and before the base class
        // handles the response. The suggested-calendar callback below uses the same order.
        presenter.fetchTimes()
        fillRecommendedDates(response.recommendedDates)
        super.onRequestDefaultFullCalendarSuccess(response)
    }

    override fun onRequestSuggestedFullCalendarSuccess(response: FullSuggestedCalendar) {
        presenter.fetchTimes()
        fillRecommendedDates(response.recommendedDates)
        super.onRequestSuggestedFullCalendarSuccess(response)
    }

    override val layoutRes get() = R.layout.fragment_booking_calendar_blueberry
}
