/*
 * Violet variant of the confirmation service row. After the base time range, it shows the bare
 * title and a dot-style date. It combines duration and final price in the price view and has no
 * struck-through old price.
 */
package com.ralvevex.app13828.recycler.holder.booking.confirmservice

import android.view.View

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.booking.bookingservice.BookingService
import com.ralvevex.app13828.model.booking.bookingservice.calculateFinalPrices
import com.ralvevex.app13828.util.getBookingServiceDuration
import com.ralvevex.app13828.util.getBookingServiceFormattedPrice
import com.ralvevex.app13828.util.getDotDate
import com.ralvevex.app13828.util.extension.currentCurrency

import org.joda.time.LocalDateTime

class VioletBookingConfirmServiceViewHolder(root: View,
                                            menuController: MenuController)
    : BaseBookingConfirmServiceViewHolder(root, menuController) {

    override fun bind(service: BookingService, startDate: LocalDateTime) {
        super.bind(service, startDate)
        // Unlike the main-styles row, the duration goes into the price view rather than after the
        // title.
        nameView.text = service.title
        dateView.text = startDate.getDotDate()
        val duration = getBookingServiceDuration(root.context, service.duration)
        val price = getBookingServiceFormattedPrice(menuController.currentCurrency(),
                service.calculateFinalPrices())
        // If the formatted price is empty, only the duration is shown. Otherwise a duration D and
        // price P read "D/P".
        priceView.text = if (price.isNotEmpty()) "$duration/$price" else duration
    }
}
