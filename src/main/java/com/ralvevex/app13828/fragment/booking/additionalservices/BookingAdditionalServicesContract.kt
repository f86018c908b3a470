/*
 * Defines the view and presenter contract for choosing extra services to go with one booking
 * service. The presenter keeps the chosen extra IDs and turns prices and durations into display
 * text.
 */
package com.ralvevex.app13828.fragment.booking.additionalservices

import com.ralvevex.app13828.base.fragment.BasePresenter
import com.ralvevex.app13828.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13828.model.shop.productdetails.price.Price

interface BookingAdditionalServicesContract {

    interface View : OnDrawerOptionEnabled {

    }

    abstract class Presenter : BasePresenter() {

        abstract val serviceId: Int
        abstract val additionalServiceIds: List<Int>

        /**
         * When isAdd is true the ID joins the selection, and when it is false the ID leaves it.
         */
        abstract fun additionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean)

        abstract fun getFormattedPrice(prices: List<Price>): String
        abstract fun getFormattedDuration(duration: Int): String
    }

}
