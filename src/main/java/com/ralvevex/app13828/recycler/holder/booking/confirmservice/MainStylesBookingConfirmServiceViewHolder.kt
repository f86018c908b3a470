/*
 * Confirmation service row for the main styles. It shows the title with its duration, a formatted
 * date, the final price, and a struck-through original price. Subclasses get all of this by
 * calling bind, which first lets the base class set the time range.
 */
package com.ralvevex.app13828.recycler.holder.booking.confirmservice

import android.graphics.Paint
import android.view.View
import android.widget.TextView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.booking.bookingservice.BookingService
import com.ralvevex.app13828.model.booking.bookingservice.calculateFinalPrices
import com.ralvevex.app13828.model.booking.bookingservice.isDiscounted
import com.ralvevex.app13828.util.getBookingComfirmServiceDate
import com.ralvevex.app13828.util.getBookingServiceDuration
import com.ralvevex.app13828.util.getBookingServiceFormattedPrice
import com.ralvevex.app13828.util.extension.currentCurrency
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.extension.android.visibleIf

import org.joda.time.LocalDateTime

abstract class MainStylesBookingConfirmServiceViewHolder(root: View,
                                                         menuController: MenuController)
    : BaseBookingConfirmServiceViewHolder(root, menuController) {

    private val oldPrice: TextView by view(R.id.old_price)

    /**
     * The strike-through is OR-ed into the existing paint flags, so other flags stay set. It runs
     * once per holder, not on every bind.
     */
    init {
        oldPrice.paintFlags = oldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    override fun bind(service: BookingService, startDate: LocalDateTime) {
        // The base bind sets the time view; without this call the row would show no time range.
        super.bind(service, startDate)
        val context = root.context
        val duration = getBookingServiceDuration(context, service.duration)
        nameView.text = service.title + ", " + duration
        dateView.text = startDate.getBookingComfirmServiceDate()
        // The main price comes from calculateFinalPrices, while the crossed-out price below uses
        // the service's listed prices.
        priceView.text = getBookingServiceFormattedPrice(
                menuController.currentCurrency(),
                service.calculateFinalPrices())
        // The old price is visible only for discounted services, but its text is set either way.
        oldPrice.visibleIf(service.isDiscounted)
        oldPrice.text = getBookingServiceFormattedPrice(menuController.currentCurrency(),
                service.prices)
    }
}
