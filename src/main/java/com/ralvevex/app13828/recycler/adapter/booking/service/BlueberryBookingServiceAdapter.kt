/*
 * Blueberry booking service list. Selection, binding and click reporting all come from
 * BaseBookingServiceAdapter, and this class only creates the rows, inflated from
 * item_booking_service_blueberry. The adapter never calls the two extra listeners itself; it
 * passes them to every BlueberryBookingServiceViewHolder it creates.
 */
package com.ralvevex.app13828.recycler.adapter.booking.service

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.booking.bookingservice.BookingService
import com.ralvevex.app13828.recycler.holder.booking.service.BaseBookingServiceViewHolder
import com.ralvevex.app13828.recycler.holder.booking.service.BlueberryBookingServiceViewHolder

/**
 * The selected card opens its strip of additional services; the two extra callbacks come from
 * that strip.
 */
class BlueberryBookingServiceAdapter(menuController: MenuController,
                                     onBookingServiceItemClickListener: (BookingService, Int) -> Unit,
                                     private val onAdditionalServiceItemClickListener: (Int, Boolean) -> Unit,
                                     private val onBookingServiceNextButtonClickListener: (BookingService) -> Unit)
    : BaseBookingServiceAdapter(menuController, onBookingServiceItemClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingServiceViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_booking_service_blueberry, parent, false)
        // Every holder receives the same two listener instances, so callbacks from any row reach
        // the same handlers.
        return BlueberryBookingServiceViewHolder(view, menuController,
                onAdditionalServiceItemClickListener, onBookingServiceNextButtonClickListener)
    }
}
