/*
 * Loads the current user's appointments page by page through the account repository and declines
 * bookings through the booking repository, passing each outcome to the view. Both requests run on
 * the presenter's coroutineContext and report through success and error callbacks. lastId is the
 * paging cursor shared between successive page requests.
 */
package com.ralvevex.app13828.fragment.history.myappointmentlist

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.PaginationResponse
import com.ralvevex.app13828.model.history.appointment.appointmentmodel.AppointmentModel
import timber.log.Timber

class MyAppointmentListPresenter(
    private val view: MyAppointmentListContract.View,
    private val menuController: MenuController
) : MyAppointmentListContract.Presenter() {

    /**
     * Cursor for the next page: the bookingInfoId of the last appointment in the latest non-empty
     * page, or null to request the first page.
     */
    private var lastId: Int? = null

    override fun requestMyAppointmentsPaginationInfo(isPagination: Boolean) {
        Timber.d("requestMyAppointmentsPaginationInfo")
        // A non-paginated call resets the cursor to null. A paginated call keeps it, so if the
        // previous page ended with bookingInfoId 42, then 42 is sent.
        lastId = if (isPagination) lastId else null
        menuController.myAccountRepository.getMyAppointmentPaginationInfo(
            lastId, coroutineContext, { response: PaginationResponse<AppointmentModel> ->
                response.data?.let {
                    if (it.isNotEmpty()) {
                        lastId = it.last().bookingInfoId
                    }
                }
                view.apply {
                    onAppointmentPaginationInfoRequestSuccess(response, isPagination)
                    hideLoading()
                }
            }, { errorId, errorMsg -> view.apply {
                showErrorToast(errorId, errorMsg!!)
                hideLoading()
            }})
    }

    override fun requestDeclineBooking(appointmentModel: AppointmentModel) {
        Timber.d("requestDeclineBooking")
        menuController.bookingRepository.declineBooking(
            appointmentModel.referenceNumber, coroutineContext, {
                view.onAppointmentDeclined(appointmentModel)
            }, view::showErrorToast)
    }
}
