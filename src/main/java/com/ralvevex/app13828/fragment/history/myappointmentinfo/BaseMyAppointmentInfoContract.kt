/*
 * Pairs the appointment info view with a presenter that fetches one appointment by id and declines
 * its booking; outcomes return through the view's received, declined and error toast callbacks.
 */
package com.ralvevex.app13828.fragment.history.myappointmentinfo

import com.ralvevex.app13828.base.fragment.BasePresenter
import com.ralvevex.app13828.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13828.model.history.appointment.appointmentmodel.AppointmentModel

/**
 * MVP contract between the appointment info screen and its presenter.
 */
interface BaseMyAppointmentInfoContract {

    interface View : OnDrawerOptionEnabled {
        fun onAppointmentReceived(response: AppointmentModel)
        fun onAppointmentDeclined(appointmentModel: AppointmentModel)
        fun showErrorToast(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestAppointmentInfo(appointmentId: Int)
        abstract fun requestDeclineBooking(appointmentModel: AppointmentModel)
    }
}
