/*
 * Holds the selection state of the booking-services screen for one category and passes data
 * loading on to the booking repository. requestBookingServices hands the repository the categoryId
 * and the inherited coroutineContext, and results go straight to the view's success or error
 * callbacks. The main service starts as NO_SERVICE_ID, and additional service ids pile up in a
 * mutable list that item clicks toggle until it is cleared.
 */
package com.ralvevex.app13828.fragment.booking.services

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.settings.NavigationItem
import timber.log.Timber

class BookingServicesPresenter(val view: BookingServicesContract.View,
                               menuController: MenuController,
                               val categoryId: Int) : BookingServicesContract.Presenter() {

    private val menuStorage = menuController.menuConfigStorage
    private val bookingRepository = menuController.bookingRepository

    override var serviceId: Int = NO_SERVICE_ID
    override val additionalServiceIds: MutableList<Int> = mutableListOf()

    override fun requestBookingServices() {
        Timber.d("requestBookingServices")
        bookingRepository.getBookingServices(categoryId, coroutineContext, view::onRequestBookingServicesSuccess,
                view::onRequestBookingServicesError)
    }

    override fun serverTitle() = menuStorage.findNavigationItemTitleByType(NavigationItem.MenuType.BOOKING)

    /**
     * The list keeps duplicates: adding id 5 twice and then removing it once leaves one 5, because
     * remove drops only the first match.
     */
    override fun additionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean) {
        if (isAdd)
            additionalServiceIds.add(additionalServiceId)
        else
            additionalServiceIds.remove(additionalServiceId)
    }

    override fun clearAdditionalServices() {
        additionalServiceIds.clear()
    }

    companion object {
        private val TAG = BookingServicesPresenter::class.java.simpleName

        /**
         * Sentinel for serviceId meaning no main service has been chosen yet.
         */
        const val NO_SERVICE_ID = -1
    }

}
