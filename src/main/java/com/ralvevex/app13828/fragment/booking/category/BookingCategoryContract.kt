/*
 * Defines the two sides of the booking category screen. The presenter loads the categories and the
 * server title. The view receives the result or the error and handles pull-to-refresh and the
 * drawer option.
 */
package com.ralvevex.app13828.fragment.booking.category

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13828.base.fragment.BasePresenter
import com.ralvevex.app13828.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13828.model.booking.BookingCategory

interface BookingCategoryContract {

    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {

        fun onRequestBookingCategoriesSuccess(bookingCategories: List<BookingCategory>)

        /**
         * Both arguments are nullable, so the error can come as an id, as a message or as neither.
         */
        fun onRequestBookingCategoriesError(errorId: Int?, errorMsg: String?)

    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestBookingCategories()

        abstract fun serverTitle(): String?

    }

}
