/*
 * Builds a grid of bookable slots, one column per day and one row per start time, from the
 * calendar the base presenter loads, and extends it a month at a time. The view must call
 * fetchTimes after the calendar has loaded and before fetchDefaultFreeTimes or
 * fetchSuggestedFreeTimes, because every cell is placed against the rows in times and those calls
 * do nothing while times is empty. Paging keeps the same rows, adds only days not yet loaded and
 * runs one request at a time. Both the success callback and onPaginationError clear the loading
 * flag.
 */
package com.ralvevex.app13828.fragment.booking.calendar.presenter

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app13828.model.booking.CalendarItem
import com.ralvevex.app13828.model.booking.requestmodel.CalendarRequestModel
import com.ralvevex.app13828.model.booking.single.DefaultCalendar
import com.ralvevex.app13828.model.booking.suggested.SuggestedCalendar

import org.joda.time.LocalDateTime
import org.joda.time.LocalTime

import timber.log.Timber

/**
 * Presents the calendar as a grid: one column a day, one row a start time. Each cell is the free
 * session at that time (for the selected staff) or an empty, not bookable cell. Scrolling to the
 * last day loads the next month and appends its columns.
 */
class BlueberryBookingCalendarPresenter(
        private val view: BookingCalendarContract.BlueberryView,
        menuController: MenuController,
        serviceId: Int,
        private val additionalServiceIds: List<Int>
) : BaseBookingCalendarPresenter(view, menuController, serviceId, additionalServiceIds) {

    /**
     * The rows of the grid. A month loaded later keeps these rows.
     */
    private var times: List<LocalTime> = emptyList()
    /**
     * Set while a next-month request is running so that repeated bottom-scroll events cannot start
     * overlapping requests.
     */
    private var isPaginationLoading = false

    override fun fetchCurrentMonth() {
        // The month name comes from today's date, not from the loaded days.
        view.updateCurrentMonth(LocalDateTime.now().monthOfYear().asShortText)
    }

    override fun fetchDates() {
        // Until the first response arrives the calendars are empty placeholders, so nothing is
        // sent.
        if (!isCalendarLoaded) return
        view.setMonthDates(if (isDefaultCalendar) fullCalendar.calendar.days.map { it.date }
                else fullSuggestedCalendar.suggestedCalendar.days.map { it.date })
    }

    override fun fetchTimes() {
        if (!isCalendarLoaded) return
        val sessions = if (isDefaultCalendar) fullCalendar.calendar.days.flatMap { it.sessions }
                else fullSuggestedCalendar.suggestedCalendar.days.flatMap { it.combinations }
        // Only the first time of each session counts, and busy sessions count too. For example,
        // Monday at 10:00 plus Tuesday at 10:00 and 11:30 give the rows 10:00 and 11:30.
        times = sessions.mapNotNull { it.times.firstOrNull()?.toLocalTime() }.distinct().sorted()
        // The grid needs at least one row; a calendar without sessions shows no grid.
        if (times.isNotEmpty()) view.setTimes(times)
    }

    override fun fetchDefaultFreeTimes() {
        // Runs only for the calendar kind in use, and only once fetchTimes has found rows.
        if (!isDefaultCalendar || !isCalendarLoaded || times.isEmpty()) return
        view.setCalendarItems(defaultCells(fullCalendar.calendar.days))
    }

    override fun fetchSuggestedFreeTimes() {
        if (isDefaultCalendar || !isCalendarLoaded || times.isEmpty()) return
        view.setCalendarItems(suggestedCells(fullSuggestedCalendar.suggestedCalendar.days))
    }

    override fun requestDefaultPaginationCalendar() {
        val days = fullCalendar.calendar.days
        // Stops if a page is already loading or if there is no last day to continue from.
        if (isPaginationLoading || days.isEmpty()) return
        isPaginationLoading = true
        Timber.d("requestDefaultPaginationCalendar, after ${days.last().date}")
        bookingRepository.getCalendar(serviceId, nextMonthRequest(days.last().date, fullCalendar.appointment.isGroupAppointment),
                coroutineContext, { calendar ->
            isPaginationLoading = false
            // Days already in the grid are dropped, so an overlap with the loaded period cannot
            // duplicate columns.
            val newDays = calendar.days.filter { day -> days.none { it.date == day.date } }
            // The flag is already cleared, so the next scroll to the end can try again.
            if (newDays.isEmpty()) return@getCalendar
            // Old days come first and new days last, matching the order in which addMonthDates
            // appends the columns.
            fullCalendar = fullCalendar.copy(calendar = DefaultCalendar(days + newDays))
            view.addMonthDates(newDays.map { it.date })
            // New columns use the rows found at the first load, so a later session starting at,
            // say, 9:00 gets no cell when the rows are 10:00 and 11:30.
            if (times.isNotEmpty()) view.addCalendarItems(defaultCells(newDays))
        }, ::onPaginationError)
    }

    override fun requestSuggestedPaginationCalendar() {
        val days = fullSuggestedCalendar.suggestedCalendar.days
        if (isPaginationLoading || days.isEmpty()) return
        isPaginationLoading = true
        Timber.d("requestSuggestedPaginationCalendar, after ${days.last().date}")
        bookingRepository.getSuggestedCalendar(serviceId, nextMonthRequest(days.last().date, fullSuggestedCalendar.appointment.isGroupAppointment),
                coroutineContext, { calendar ->
            isPaginationLoading = false
            // The same duplicate filter as the default calendar, applied to the suggested days.
            val newDays = calendar.days.filter { day -> days.none { it.date == day.date } }
            if (newDays.isEmpty()) return@getSuggestedCalendar
            fullSuggestedCalendar = fullSuggestedCalendar.copy(suggestedCalendar = SuggestedCalendar(days + newDays))
            view.addMonthDates(newDays.map { it.date })
            if (times.isNotEmpty()) view.addCalendarItems(suggestedCells(newDays))
        }, ::onPaginationError)
    }

    /**
     * Clearing the flag lets a later scroll retry the same month.
     */
    private fun onPaginationError(code: Int?, error: String) {
        isPaginationLoading = false
        view.onRequestError(code, error)
    }

    /**
     * One month from the day after the last loaded one.
     */
    private fun nextMonthRequest(lastDate: LocalDateTime, isGroupAppointment: Boolean): CalendarRequestModel {
        // If the last column is the 14th, the request runs from 00:00 on the 15th to 00:00 one
        // month later, so the first new day is asked for whole.
        val startDate = lastDate.plusDays(1).withTime(0, 0, 0, 0)
        return CalendarRequestModel(startDate, startDate.plusMonths(1), additionalServiceIds, isGroupAppointment)
    }

    /**
     * The cells are column-major: all the rows of the first day, then those of the next day. For 3
     * days and 4 rows there are 12 items, and items 0 to 3 belong to the first day.
     */
    private fun defaultCells(days: List<DefaultCalendar.Day>): List<CalendarItem> =
            days.flatMap { day -> cellsOfDay(day.date, getDefaultFreeTimeSet(day.sessions)) }

    /**
     * Keeps one free combination per start time, without the staff filter the default cells use.
     */
    private fun suggestedCells(days: List<SuggestedCalendar.Day>): List<CalendarItem> =
            days.flatMap { day -> cellsOfDay(day.date, getSuggestedTimeSet(day.combinations)) }

    /**
     * A column of the grid: a cell for every row time, filled by the free item starting then.
     */
    private fun cellsOfDay(date: LocalDateTime, freeItems: List<CalendarItem>): List<CalendarItem> =
            times.map { time ->
                freeItems.firstOrNull { it.times.first().toLocalTime() == time }
                        ?: CalendarItem(times = listOf(date.withFields(time)), isFree = false)
            }
}
