/*
 * Pairs the appointment-history list screen with its presenter: the presenter loads pages of
 * appointments and declines bookings, and the View receives the results through its callbacks. A
 * page request and its success callback both carry an isPagination flag.
 */
package com.ralvevex.app13828.fragment.history.myappointmentlist

import com.ralvevex.app13828.base.fragment.BasePresenter
import com.ralvevex.app13828.fragment.BasePaginationListView
import com.ralvevex.app13828.model.PaginationResponse
import com.ralvevex.app13828.model.history.appointment.appointmentmodel.AppointmentModel

interface MyAppointmentListContract {
    interface View : BasePaginationListView {
        /**
         * response.isLast tells whether another page can be requested.
         */
        fun onAppointmentPaginationInfoRequestSuccess(response: PaginationResponse<AppointmentModel>, isPagination: Boolean)
        fun onAppointmentDeclined(appointmentModel: AppointmentModel)
        fun showErrorToast(errorId: Int?, errorMsg: String)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestMyAppointmentsPaginationInfo(isPagination: Boolean)
        /**
         * The View is given the same appointmentModel back through onAppointmentDeclined.
         */
        abstract fun requestDeclineBooking(appointmentModel: AppointmentModel)
    }
}
