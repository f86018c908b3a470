/*
 * Binds a booking-service row that shows duration and price in two separate text views, each set
 * from the inherited formatted value after the base bind runs. An empty price string leaves its
 * view with empty text rather than hiding it.
 */
package com.ralvevex.app13828.recycler.holder.booking.service

import android.view.View
import android.widget.TextView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.booking.bookingservice.BookingService

class VioletBookingServiceViewHolder(root: View, menuController: MenuController) :
    BaseBookingServiceViewHolder(root, menuController) {

    private val durationView: TextView = root.findViewById(R.id.booking_service_duration) as TextView
    private val priceView: TextView = root.findViewById(R.id.booking_service_price) as TextView

    override fun bind(bookingService: BookingService, isSelected: Boolean) {
        super.bind(bookingService, isSelected)
        durationView.text = formattedDuration
        priceView.text = formattedPrice
    }
}
