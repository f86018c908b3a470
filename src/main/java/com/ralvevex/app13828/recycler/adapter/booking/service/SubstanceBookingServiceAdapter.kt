/*
 * Substance booking service list, relying on BaseBookingServiceAdapter for selection, binding and
 * clicks, and only inflating item_booking_service_substance rows.
 */
package com.ralvevex.app13828.recycler.adapter.booking.service

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.booking.bookingservice.BookingService
import com.ralvevex.app13828.recycler.holder.booking.service.BaseBookingServiceViewHolder
import com.ralvevex.app13828.recycler.holder.booking.service.SubstanceBookingServiceViewHolder

class SubstanceBookingServiceAdapter(menuController: MenuController,
                                     onBookingServiceItemClickListener: (BookingService, Int) -> Unit)
    : BaseBookingServiceAdapter(menuController, onBookingServiceItemClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingServiceViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_booking_service_substance, parent, false)
        // Unlike the blueberry holder, this holder is given no listeners, so a row tap reaches the
        // caller only through the base adapter's click listener.
        return SubstanceBookingServiceViewHolder(view, menuController)
    }
}
