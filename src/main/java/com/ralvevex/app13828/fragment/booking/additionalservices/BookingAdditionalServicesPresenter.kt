/*
 * Keeps the booking service being extended, along with a mutable list of extra service IDs that
 * item clicks add to or remove from. Price and duration text come from shared util functions,
 * using the menu controller's currency and activity.
 */
package com.ralvevex.app13828.fragment.booking.additionalservices

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.booking.bookingservice.BookingService
import com.ralvevex.app13828.model.shop.productdetails.price.Price
import com.ralvevex.app13828.util.getBookingServiceDuration
import com.ralvevex.app13828.util.getBookingServiceFormattedPrice

class BookingAdditionalServicesPresenter(private val menuController: MenuController,
                                         private val bookingService: BookingService) : BookingAdditionalServicesContract.Presenter() {

    override val serviceId = bookingService.id
    /**
     * Starts empty for each new presenter. The same ID can appear twice if it is added twice
     * without a removal in between.
     */
    override val additionalServiceIds = mutableListOf<Int>()

    override fun getFormattedPrice(prices: List<Price>): String {
        return getBookingServiceFormattedPrice(menuController.currency, prices)
    }

    override fun getFormattedDuration(duration: Int): String {
        return getBookingServiceDuration(menuController.activity, duration)
    }

    override fun additionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean) {
        if (isAdd) {
            additionalServiceIds.add(additionalServiceId)
        } else {
            // Removes only the first matching ID, and does nothing if the ID is not in the list.
            additionalServiceIds.remove(additionalServiceId)
        }
    }

}
