/*
 * Connects the view to the booking repository and the menu config storage, both taken from the
 * MenuController. It keeps no state of its own between calls, so each refresh simply sends a new
 * request.
 */
package com.ralvevex.app13828.fragment.booking.category

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.component.MenuConfigStorage
import com.ralvevex.app13828.component.network.repository.BookingRepository
import com.ralvevex.app13828.model.settings.NavigationItem
import timber.log.Timber

class BookingCategoryPresenter(
        private val view: BookingCategoryContract.View,
        menuController: MenuController)
    : BookingCategoryContract.Presenter() {

    private val menuStorage: MenuConfigStorage = menuController.menuConfigStorage
    private val bookingRepository: BookingRepository = menuController.bookingRepository

    override fun requestBookingCategories() {
        Timber.d("requestBookingCategories")
        // The callbacks are bound method references, so the repository reports straight to the
        // view, within the coroutine context that BasePresenter provides.
        bookingRepository.getBookingCategories(coroutineContext,
            view::onRequestBookingCategoriesSuccess,
            view::onRequestBookingCategoriesError)
    }

    /**
     * Returns the title of the BOOKING navigation item, which the view may replace when it is null
     * or empty.
     */
    override fun serverTitle(): String? = menuStorage.findNavigationItemTitleByType(NavigationItem.MenuType.BOOKING)
}
