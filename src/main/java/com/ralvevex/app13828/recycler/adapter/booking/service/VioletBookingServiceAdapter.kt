/*
 * Supplies only row creation for booking-service lists: each row is inflated from the violet
 * booking-service layout and wrapped in a VioletBookingServiceViewHolder. The menu controller and
 * the item click listener go straight to the BaseBookingServiceAdapter constructor.
 */
package com.ralvevex.app13828.recycler.adapter.booking.service

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.booking.bookingservice.BookingService
import com.ralvevex.app13828.recycler.holder.booking.service.BaseBookingServiceViewHolder
import com.ralvevex.app13828.recycler.holder.booking.service.VioletBookingServiceViewHolder

class VioletBookingServiceAdapter(menuController: MenuController,
                                  onBookingServiceItemClickListener: (BookingService, Int) -> Unit)
    : BaseBookingServiceAdapter(menuController, onBookingServiceItemClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingServiceViewHolder {
        // attachToRoot is false because the RecyclerView adds the row itself, while parent still
        // supplies the layout params.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_booking_service_violet, parent, false)
        // menuController here is the base class's property, since this class's constructor
        // parameter is not declared as a property.
        return VioletBookingServiceViewHolder(view, menuController)
    }
}
