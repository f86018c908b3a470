/*
 * Defines the contract between a booking calendar screen and its presenter. A shared View receives
 * the month label, month dates, the default and suggested calendar responses, and request errors.
 * BlueberryView extends it with recommended dates, calendar items, times and more month dates, and
 * SubstanceView extends it with free times. The abstract Presenter declares the fetch and request
 * operations and the selected item and staff state, with a few optional hooks.
 */
package com.ralvevex.app13828.fragment.booking.calendar

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13828.base.fragment.BasePresenter
import com.ralvevex.app13828.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13828.model.booking.CalendarItem
import com.ralvevex.app13828.model.booking.RecommendedDate
import com.ralvevex.app13828.model.booking.single.FullCalendar
import com.ralvevex.app13828.model.booking.suggested.FullSuggestedCalendar
import com.ralvevex.app13828.recycler.adapter.booking.calendar.BlueberryBookingCalendarAdapter
import com.ralvevex.app13828.recycler.adapter.booking.recommendeddate.BlueberryRecommendedDateAdapter
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime

interface BookingCalendarContract {

    /**
     * Implementations also act as the SwipeRefreshLayout refresh listener, so every View must
     * handle onRefresh as well as the drawer option callback.
     */
    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {

        fun updateCurrentMonth(currentMonth: String)

        fun setMonthDates(monthDates: List<LocalDateTime>)

        fun onRequestDefaultFullCalendarSuccess(response: FullCalendar)

        fun onRequestSuggestedFullCalendarSuccess(response: FullSuggestedCalendar)

        /**
         * The code is nullable, so error handling must not assume one is present.
         */
        fun onRequestError(code: Int?, error: String)
    }

    /**
     * Implementations also receive item clicks from both Blueberry adapters, so one object handles
     * the calendar and recommended-date lists.
     */
    interface BlueberryView : BookingCalendarContract.View, BlueberryBookingCalendarAdapter.OnBookingCalendarItemClickListener, BlueberryRecommendedDateAdapter.OnRecommendedDateItemClickListener {

        fun fillRecommendedDates(list: List<RecommendedDate>)

        fun setCalendarItems(calendarItems: List<CalendarItem>)

        fun addCalendarItems(calendarItems: List<CalendarItem>)

        fun setCalendarItemsWithoutScroll(calendarItems: List<CalendarItem>)

        fun setTimes(times: List<LocalTime>)

        fun addMonthDates(dates: List<LocalDateTime>)
    }

    interface SubstanceView : BookingCalendarContract.View {

        fun setFreeTimes(freeTimes: List<CalendarItem>)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun fetchDates()

        abstract fun requestCalendar()

        /**
         * Both the getter and the setter allow null, so callers must handle the case where no item
         * is selected.
         */
        abstract fun getSelectedCalendarItem(): CalendarItem?

        abstract fun setSelectedCalendarItem(calendarItem: CalendarItem?)

        abstract fun fetchDefaultFreeTimes()

        abstract fun fetchSuggestedFreeTimes()

        /**
         * Open with an empty body, so a presenter overrides it only when its view needs it;
         * otherwise the call does nothing.
         */
        open fun fetchTimes() {}

        abstract fun requestPaginationCalendar()

        abstract fun fetchCurrentMonth()

        abstract fun getSelectedStaffId(): Int

        abstract fun setSelectedStaffId(staffId: Int)

        abstract fun serverTitle(): String

        /**
         * The arrow, position and date-click hooks also default to no-ops.
         */
        open fun onArrowRightClicked() {}

        open fun onArrowLeftClicked() {}

        open fun setSelectedDatePosition(position: Int) {}

        open fun onBookingDateClicked() {}
    }
}
