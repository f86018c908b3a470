package com.ralvevex.app13828.fragment.history.myappointmentinfo

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.history.appointment.appointmentmodel.AppointmentModel
import timber.log.Timber

class BaseMyAppointmentInfoPresenter(
        private val view: BaseMyAppointmentInfoContract.View,
        private val menuController: MenuController) : BaseMyAppointmentInfoContract.Presenter() {

    override fun requestDeclineBooking(appointmentModel: AppointmentModel) {
        Timber.d("requestDeclineBooking ${appointmentModel.referenceNumber}")

        // On success the view gets back the same model that was passed in, not a server reply.
        // Failures go to showErrorToast.
        menuController.bookingRepository.declineBooking(appointmentModel.referenceNumber,
                coroutineContext,
                { view.onAppointmentDeclined(appointmentModel) },
                view::showErrorToast)
    }

    override fun requestAppointmentInfo(appointmentId: Int) {
        Timber.d("requestAppointmentInfo$appointmentId")
        // The fetched model goes straight to onAppointmentReceived, with no mapping in between.
        // Errors use the same toast path as decline.
        menuController.myAccountRepository.getMyAppointmentInfo(appointmentId,
                coroutineContext,
                view::onAppointmentReceived,
                view::showErrorToast)
    }
}
