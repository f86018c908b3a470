package com.ralvevex.app13828.fragment.booking.calendar.presenter

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.component.network.repository.BookingRepository
import com.ralvevex.app13828.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app13828.model.booking.Appointment
import com.ralvevex.app13828.model.booking.CalendarItem
import com.ralvevex.app13828.model.booking.RecommendedDate
import com.ralvevex.app13828.model.booking.requestmodel.CalendarRequestModel
import com.ralvevex.app13828.model.booking.requestmodel.SuggestedDatesRequestModel
import com.ralvevex.app13828.model.booking.single.DefaultCalendar
import com.ralvevex.app13828.model.booking.single.FullCalendar
import com.ralvevex.app13828.model.booking.suggested.FullSuggestedCalendar
import com.ralvevex.app13828.model.booking.suggested.SuggestedCalendar
import com.ralvevex.app13828.model.settings.NavigationItem
import com.ralvevex.app13828.util.extension.zip

import kotlinx.coroutines.Deferred

import org.joda.time.LocalDateTime

import timber.log.Timber

/**
 * Loads the calendar of one service: the appointment first, then its recommended dates and the
 * sessions of a month from now. A service booked alone uses the default calendar, whose sessions
 * can be filtered by staff; with additional services the suggested calendar of combinations is
 * used instead. Subclasses decide how the dates and times are shown and paged.
 */
abstract class BaseBookingCalendarPresenter(
        private val view: BookingCalendarContract.View,
        protected val menuController: MenuController,
        protected val serviceId: Int,
        private val additionalServiceIds: List<Int>
) : BookingCalendarContract.Presenter() {

    protected val bookingRepository: BookingRepository = menuController.bookingRepository

    /**
     * Empty until the first calendar response arrives; paging replaces its dates and calendar.
     */
    protected var fullCalendar = FullCalendar(Appointment(), emptyList(), DefaultCalendar())
    protected var fullSuggestedCalendar = FullSuggestedCalendar(Appointment(), emptyList(), SuggestedCalendar())

    private var selectedCalendarItem: CalendarItem? = null
    private var selectedStaffId: Int = NO_SELECTED_STAFF_ID

    protected val isDefaultCalendar: Boolean
        get() = additionalServiceIds.isEmpty()

    protected var isCalendarLoaded = false
        private set

    override fun serverTitle(): String =
            menuController.menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.BOOKING)

    override fun getSelectedCalendarItem(): CalendarItem? = selectedCalendarItem

    override fun setSelectedCalendarItem(calendarItem: CalendarItem?) {
        selectedCalendarItem = calendarItem
    }

    override fun getSelectedStaffId(): Int = selectedStaffId

    override fun setSelectedStaffId(staffId: Int) {
        selectedStaffId = staffId
        // A slot chosen for another staff member no longer applies.
        selectedCalendarItem = null
    }

    override fun requestCalendar() {
        Timber.d("requestCalendar, serviceId $serviceId, additional $additionalServiceIds")
        selectedCalendarItem = null
        bookingRepository.getAppointment(serviceId, coroutineContext, { appointment ->
            if (isDefaultCalendar) requestDefaultFullCalendar(appointment)
            else requestSuggestedFullCalendar(appointment)
        }, view::onRequestError)
    }

    private fun requestDefaultFullCalendar(appointment: Appointment) {
        val startDate = LocalDateTime.now()
        zip(coroutineContext,
                getRecommendedDatesRequest(SuggestedDatesRequestModel(additionalServiceIds, startDate, appointment.isGroupAppointment)),
                getDefaultCalendarRequest(CalendarRequestModel(startDate, startDate.plusMonths(1), additionalServiceIds, appointment.isGroupAppointment)),
                { (recommendedDates, calendar) ->
                    fullCalendar = FullCalendar(appointment, recommendedDates, calendar)
                    isCalendarLoaded = true
                    view.onRequestDefaultFullCalendarSuccess(fullCalendar)
                },
                view::onRequestError)
    }

    private fun requestSuggestedFullCalendar(appointment: Appointment) {
        val startDate = LocalDateTime.now()
        zip(coroutineContext,
                getRecommendedDatesRequest(SuggestedDatesRequestModel(additionalServiceIds, startDate, appointment.isGroupAppointment)),
                getSuggestedCalendarRequest(CalendarRequestModel(startDate, startDate.plusMonths(1), additionalServiceIds, appointment.isGroupAppointment)),
                { (recommendedDates, calendar) ->
                    fullSuggestedCalendar = FullSuggestedCalendar(appointment, recommendedDates, calendar)
                    isCalendarLoaded = true
                    view.onRequestSuggestedFullCalendarSuccess(fullSuggestedCalendar)
                },
                view::onRequestError)
    }

    /**
     * Loads the next period; nothing is paged before the first calendar has arrived.
     */
    override fun requestPaginationCalendar() {
        if (!isCalendarLoaded) return
        if (isDefaultCalendar) requestDefaultPaginationCalendar() else requestSuggestedPaginationCalendar()
    }

    abstract fun requestDefaultPaginationCalendar()

    abstract fun requestSuggestedPaginationCalendar()

    protected fun getRecommendedDatesRequest(requestModel: SuggestedDatesRequestModel): Deferred<List<RecommendedDate>> =
            bookingRepository.getRecommendedDates(serviceId, requestModel)

    protected fun getDefaultCalendarRequest(requestModel: CalendarRequestModel): Deferred<DefaultCalendar> =
            bookingRepository.getCalendar(serviceId, requestModel)

    protected fun getSuggestedCalendarRequest(requestModel: CalendarRequestModel): Deferred<SuggestedCalendar> =
            bookingRepository.getSuggestedCalendar(serviceId, requestModel)

    /**
     * The free sessions of a day that the selected staff member serves (any staff when none is
     * selected), in time order.
     */
    protected fun getDefaultFreeTimeSet(combinations: List<CalendarItem>): List<CalendarItem> =
            combinations.filter { session ->
                session.isFree && session.times.isNotEmpty() &&
                        (selectedStaffId == NO_SELECTED_STAFF_ID || session.staffs.any { it.id == selectedStaffId })
            }.sortedBy { it.times.first() }

    /**
     * The free combinations of a day, one per start time, in time order.
     */
    protected fun getSuggestedTimeSet(combinations: List<CalendarItem>): List<CalendarItem> =
            combinations.filter { it.isFree && it.times.isNotEmpty() }
                    .distinctBy { it.times.first() }
                    .sortedBy { it.times.first() }

    companion object {
        /**
         * The "any staff" row reports -1, as the confirm screen expects.
         */
        const val NO_SELECTED_STAFF_ID = -1
    }
}
