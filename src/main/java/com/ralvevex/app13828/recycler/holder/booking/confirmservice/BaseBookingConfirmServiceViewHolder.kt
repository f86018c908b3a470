/*
 * Base holder for a service row on the booking confirmation list. It exposes the name, price, date
 * and time views to subclasses. It fills only the time range itself and leaves the other views to
 * overrides of bind.
 */
package com.ralvevex.app13828.recycler.holder.booking.confirmservice

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.booking.bookingservice.BookingService
import com.ralvevex.app13828.util.getBookingConfirmServiceTime
import com.ralvevex.app13828.util.extension.android.view

import org.joda.time.LocalDateTime

abstract class BaseBookingConfirmServiceViewHolder(protected val root: View,
                                                   protected val menuController: MenuController)
    : RecyclerView.ViewHolder(root) {

    protected val nameView: TextView by view(R.id.name)
    protected val priceView: TextView by view(R.id.price)
    protected val dateView: TextView by view(R.id.date)
    protected val timeView: TextView by view(R.id.time)

    /**
     * The end time is the start plus the service duration in minutes. For example, a 10:00 start
     * with a 45-minute duration gives a range ending at 10:45.
     */
    open fun bind(service: BookingService, startDate: LocalDateTime) {
        timeView.text = getBookingConfirmServiceTime(startDate, startDate.plusMinutes(service.duration))
    }
}
