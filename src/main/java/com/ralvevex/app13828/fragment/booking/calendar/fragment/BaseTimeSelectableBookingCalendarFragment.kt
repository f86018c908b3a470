/*
 * Drives a booking calendar where the user picks a date, optionally a staff member, and then a
 * free time slot. Each click updates the adapters' highlighted item and then reports the choice to
 * the presenter. Changing the date or the staff clears both the highlighted time and the
 * presenter's selected calendar item, so a time chosen under the old date or staff is never kept.
 * The arrow buttons jump the date selection back to the first position before asking the presenter
 * to move. Subclasses must assign bookingTimesAdapter before any of these listeners run.
 */
package com.ralvevex.app13828.fragment.booking.calendar.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.ralvevex.app13828.R
import com.ralvevex.app13828.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app13828.fragment.booking.calendar.presenter.SubstanceBookingCalendarPresenter
import com.ralvevex.app13828.model.booking.CalendarItem
import com.ralvevex.app13828.recycler.adapter.booking.time.BaseSelectableBookingTimeAdapter
import com.ralvevex.app13828.recycler.decoration.BookingSubstanceSpaceItemDecoration
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.extension.android.visibleIf

import org.joda.time.LocalDateTime

import timber.log.Timber

abstract class BaseTimeSelectableBookingCalendarFragment : BaseBookingCalendarFragment(), BookingCalendarContract.SubstanceView {

    protected val arrowLeft: ImageView by view(R.id.calendar_arrow_left)
    protected val arrowRight: ImageView by view(R.id.calendar_arrow_right)

    /**
     * Assigned by the subclass when it builds the times list; any listener or setFreeTimes call
     * before that throws UninitializedPropertyAccessException.
     */
    protected lateinit var bookingTimesAdapter: BaseSelectableBookingTimeAdapter

    protected val containerRecyclerDates: LinearLayout by view(R.id.container_recyclers_dates)

    // region Listeners

    protected val onBookingDateClick: (Int) -> Unit = { position ->
        bookingDatesAdapter.selectItem(position)
        bookingTimesAdapter.unSelectAll()

        with(presenter) {
            // The selected item is cleared before the new date position is stored, so the
            // presenter sees no leftover time when it handles the date click.
            setSelectedCalendarItem(null)
            setSelectedDatePosition(position)
            onBookingDateClicked()
        }
    }

    /**
     * Runs the base staff handling first, then drops the time selection, because a slot chosen for
     * one staff member is not carried over to another.
     */
    override val onBookingStaffItemClick: (Int, Int) -> Unit = { staffId, itemId ->
        super.onBookingStaffItemClick.invoke(staffId, itemId)
        bookingTimesAdapter.unSelectAll()
        presenter.setSelectedCalendarItem(null)
    }

    protected val onBookingTimeClick: (CalendarItem, Int) -> Unit = { item, position ->
        bookingTimesAdapter.selectItem(position)
        presenter.setSelectedCalendarItem(item)
    }

    // endregion

    // region Lifecycle

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
    }

    // endregion

    //region Presenter

    override fun getBookingCalendarPresenter(serviceId: Int, additionalServiceIds: List<Int>) =
            SubstanceBookingCalendarPresenter(this, menuController, serviceId, additionalServiceIds)

    // endregion

    // region Init

    override fun initDatesRecycler() {
        super.initDatesRecycler()
        datesRv.addItemDecoration(BookingSubstanceSpaceItemDecoration(context))
    }

    override fun initListeners() {
        super.initListeners()

        arrowLeft.setOnClickListener {
            // Only resets to position 0 when there is at least one date, which avoids selecting an
            // item that does not exist; the presenter is told about the arrow either way.
            if (bookingDatesAdapter.itemCount > 0) {
                onBookingDateClick.invoke(0)
            }
            presenter.onArrowLeftClicked()
        }

        arrowRight.setOnClickListener{
            if (bookingDatesAdapter.itemCount > 0) {
                onBookingDateClick.invoke(0)
            }
            presenter.onArrowRightClicked()
        }
    }

    // endregion

    // region SubstanceBookingCalendarView(MVP)

    override fun setMonthDates(dates: List<LocalDateTime>) {
        // An empty month hides the whole dates container and leaves the adapter holding its
        // previous dates.
        containerRecyclerDates.visibleIf(dates.isNotEmpty())

        if (dates.isNotEmpty()) with(bookingDatesAdapter) {
            setDates(dates)
            // Scrolls back to the start so a new month opens at its first date rather than at the
            // old scroll offset.
            datesRv.scrollToPosition(0)
        }
    }

    override fun setFreeTimes(items: List<CalendarItem>) {
        bookingTimesAdapter.setItems(items)
    }

    // endregion
}
