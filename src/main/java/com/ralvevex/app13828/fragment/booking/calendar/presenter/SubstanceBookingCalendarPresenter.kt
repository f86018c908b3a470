/*
 * Drives a booking calendar screen that pages month by month and shows the free times of a
 * selected day. It has two modes, chosen by whether additionalServiceIds is empty: the default
 * mode reads fullCalendar and the suggested mode reads fullSuggestedCalendar. Arrow clicks move
 * selectedMonth, refresh the month label and request a new page. Each page request runs a
 * recommended-dates call and a calendar call together, merges both results into the stored
 * calendar, and then pushes the day list and the free times to the view. selectedDatePosition,
 * which the view sets, picks the day whose times are shown.
 */
package com.ralvevex.app13828.fragment.booking.calendar.presenter

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app13828.model.booking.Appointment
import com.ralvevex.app13828.model.booking.CalendarItem
import com.ralvevex.app13828.model.booking.RecommendedDate
import com.ralvevex.app13828.model.booking.requestmodel.CalendarRequestModel
import com.ralvevex.app13828.model.booking.requestmodel.SuggestedDatesRequestModel
import com.ralvevex.app13828.model.booking.single.DefaultCalendar
import com.ralvevex.app13828.model.booking.single.DefaultCalendarPaginationModel
import com.ralvevex.app13828.model.booking.suggested.SuggestedCalendar
import com.ralvevex.app13828.model.booking.suggested.SuggestedCalendarPaginationModel
import com.ralvevex.app13828.util.extension.zip

import org.joda.time.LocalDateTime

class SubstanceBookingCalendarPresenter(
    private val view: BookingCalendarContract.SubstanceView,
    menuController: MenuController,
    serviceId: Int,
    private val additionalServiceIds: List<Int>
) : BaseBookingCalendarPresenter(view, menuController, serviceId, additionalServiceIds) {

    /**
     * Start of the requested range, not just a month. It is today's date-time for the current
     * month and day 1 for later months, as set by the arrow handlers.
     */
    private var selectedMonth = LocalDateTime.now()
    /**
     * Index into the days list of whichever calendar is active.
     */
    private var selectedDatePosition = 0

    override fun setSelectedDatePosition(position: Int) {
        selectedDatePosition = position
    }

    /**
     * The mode follows the same rule as fetchDates: with no additional services the default
     * calendar is used, otherwise the suggested one.
     */
    override fun onBookingDateClicked() {
        if (additionalServiceIds.isEmpty()) {
            fetchDefaultFreeTimes()
        } else {
            fetchSuggestedFreeTimes()
        }
    }

    override fun fetchCurrentMonth() {
        // Always shows the month of the current date, whatever selectedMonth holds; asText gives
        // the month name in the default locale.
        view.updateCurrentMonth(LocalDateTime.now().monthOfYear().asText)
    }

    override fun onArrowLeftClicked() {
        // Navigation before the current month is not allowed
        if (selectedMonth.monthOfYear == LocalDateTime.now().monthOfYear &&
                selectedMonth.year == LocalDateTime.now().year) {
            return
        }

        selectedMonth = selectedMonth.minusMonths(1)

        // Going back into the current month resets the start to now, so past days are not
        // requested. For example, on March 15 with April 1 selected, minusMonths gives March 1,
        // which is replaced by March 15.
        if (selectedMonth.monthOfYear == LocalDateTime.now().monthOfYear &&
                selectedMonth.year == LocalDateTime.now().year) {
            selectedMonth = LocalDateTime.now()
        }

        view.updateCurrentMonth(selectedMonth.monthOfYear().asText)
        requestPaginationCalendar()
    }

    override fun onArrowRightClicked() {
        // Later months start on day 1. For example, March 15 becomes April 1, and April 1 becomes
        // May 1.
        selectedMonth = selectedMonth
                .plusMonths(1)
                .withDayOfMonth(1)

        view.updateCurrentMonth(selectedMonth.monthOfYear().asText)
        requestPaginationCalendar()
    }

    override fun requestDefaultPaginationCalendar() {
        createDefaultPaginationCalendarRequest(fullCalendar.appointment)
    }

    private fun createDefaultPaginationCalendarRequest(appointment: Appointment) {
        // Both requests use the same start and group flag; the calendar window runs from
        // selectedMonth to one month later.
        val recommendedDatesRequest = SuggestedDatesRequestModel(additionalServiceIds, selectedMonth, appointment.isGroupAppointment)
        val defaultCalendarRequest = CalendarRequestModel(selectedMonth, selectedMonth.plusMonths(1), additionalServiceIds, appointment.isGroupAppointment)

        // Runs both requests on the presenter's coroutine context. The success lambda receives
        // both results as a pair, and failures go to view::onRequestError.
        zip(
                coroutineContext,
                getRecommendedDatesRequest(recommendedDatesRequest),
                getDefaultCalendarRequest(defaultCalendarRequest),
                { pair -> createDefaultCalendarPaginationModel(pair.first, pair.second) },
                view::onRequestError
        )
    }

    private fun createDefaultCalendarPaginationModel(recommendedDates: List<RecommendedDate>,
                                           calendar: DefaultCalendar) {
        val model = DefaultCalendarPaginationModel(recommendedDates, calendar)

        // copy replaces only the dates and the calendar, so the appointment and other fields from
        // the earlier load are kept.
        fullCalendar = fullCalendar.copy(
                recommendedDates = model.recommendedDates,
                calendar = model.defaultCalendar
        )

        // Dates are pushed before free times, so the view gets the new day list before the times
        // for selectedDatePosition.
        fetchDates()
        fetchDefaultFreeTimes()
    }

    override fun requestSuggestedPaginationCalendar() {
        createSuggestionPaginationCalendarRequest(fullSuggestedCalendar.appointment)
    }

    private fun createSuggestionPaginationCalendarRequest(appointment: Appointment) {
        val recommendedDatesRequest = SuggestedDatesRequestModel(additionalServiceIds, selectedMonth, appointment.isGroupAppointment)
        val defaultCalendarRequest = CalendarRequestModel(selectedMonth, selectedMonth.plusMonths(1), additionalServiceIds, appointment.isGroupAppointment)

        // Same pairing as the default path, but the calendar call is getSuggestedCalendarRequest
        // and its result feeds fullSuggestedCalendar.
        zip(
                coroutineContext,
                getRecommendedDatesRequest(recommendedDatesRequest),
                getSuggestedCalendarRequest(defaultCalendarRequest),
                { pair -> createSuggestedCalendarPaginationModel(pair.first, pair.second) },
                view::onRequestError
        )
    }

    private fun createSuggestedCalendarPaginationModel(recommendedDates: List<RecommendedDate>,
                                           calendar: SuggestedCalendar) {
        val model = SuggestedCalendarPaginationModel(recommendedDates, calendar)

        fullSuggestedCalendar = fullSuggestedCalendar.copy(
                recommendedDates = model.recommendedDates,
                suggestedCalendar = model.suggestedCalendar
        )

        fetchDates()
        fetchSuggestedFreeTimes()
    }

    override fun fetchDefaultFreeTimes() {
        // Returns before indexing when no days are loaded.
        if (fullCalendar.calendar.days.isEmpty()) return

        val combinations = fullCalendar.calendar.days[selectedDatePosition].sessions
        val sessions = getDefaultFreeTimeSet(combinations)
        // Keep only one item per start time
        val times = HashSet<LocalDateTime>()
        val resultList = ArrayList<CalendarItem>()
        // Keeps the first session for each start time, in order. For example, sessions starting at
        // 10:00, 10:00 and 11:00 give two items, and the first 10:00 one is kept.
        sessions.forEach { session ->
            if (times.add(session.times.first())) {
                resultList.add(session)
            }
        }
        view.setFreeTimes(resultList)
    }

    override fun fetchSuggestedFreeTimes() {
        if (fullSuggestedCalendar.suggestedCalendar.days.isEmpty()) return

        val combinations = fullSuggestedCalendar.suggestedCalendar.days[selectedDatePosition].combinations
        // Unlike the default path, these times are passed to the view without removing repeated
        // start times.
        val times = getSuggestedTimeSet(combinations)
        view.setFreeTimes(times)
    }

    override fun fetchDates() {
        if (additionalServiceIds.isEmpty()) {
            view.setMonthDates(fullCalendar.calendar.days.map { day -> day.date })
        } else {
            view.setMonthDates(fullSuggestedCalendar.suggestedCalendar.days.map { day -> day.date })
        }
    }
}
