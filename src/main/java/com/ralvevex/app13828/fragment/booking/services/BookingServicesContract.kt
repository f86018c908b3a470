/*
 * Defines how the services screen and its presenter talk to each other. The view receives request
 * results and, as the refresh listener, starts reloads. The presenter holds the selected service
 * id and the chosen additional-service ids, which the fragment reads when it opens the calendar.
 */
package com.ralvevex.app13828.fragment.booking.services

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13828.base.fragment.BasePresenter
import com.ralvevex.app13828.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13828.model.booking.bookingservice.BookingService

interface BookingServicesContract {

    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {
        fun onRequestBookingServicesSuccess(bookingServices: List<BookingService>)
        /**
         * Both values are nullable and are passed unchanged to the error toast.
         */
        fun onRequestBookingServicesError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestBookingServices()
        abstract fun serverTitle(): String
        abstract var serviceId: Int
        abstract fun additionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean)
        abstract fun clearAdditionalServices()
        abstract val additionalServiceIds: MutableList<Int>
    }

}
