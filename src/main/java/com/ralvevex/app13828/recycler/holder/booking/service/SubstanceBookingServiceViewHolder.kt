/*
 * Binds a booking-service card. Once the base bind has run, price and duration share one text
 * view, or the duration stands alone when the price string is empty. The card stroke's visibility
 * follows the selection flag.
 */
package com.ralvevex.app13828.recycler.holder.booking.service

import android.view.View
import android.widget.TextView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.booking.bookingservice.BookingService
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.extension.android.visibleIf

class SubstanceBookingServiceViewHolder(root: View, menuController: MenuController) :
    BaseBookingServiceViewHolder(root, menuController) {

    private val timePriceView: TextView by view(R.id.booking_service_time_price)
    private val stroke: View by view(R.id.card_stroke)

    override fun bind(bookingService: BookingService, isSelected: Boolean) {
        super.bind(bookingService, isSelected)
        // Example: price "10 $" and duration "30 min" give "10 $, 30 min", while an empty price
        // gives just "30 min", with no leading comma.
        timePriceView.text = if (formattedPrice.isNotEmpty()) priceDurationString else formattedDuration
        stroke.visibleIf(isSelected)
    }

    private val priceDurationString get() = StringBuilder().apply {
        append(formattedPrice).append(", ").append(formattedDuration)
    }.toString()

}
