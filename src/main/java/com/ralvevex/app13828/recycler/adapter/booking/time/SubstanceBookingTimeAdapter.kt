/*
 * Selectable booking-time adapter whose rows use the substance layout and holder; binding, clicks
 * and selection all come from BaseSelectableBookingTimeAdapter.
 */
package com.ralvevex.app13828.recycler.adapter.booking.time

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.booking.CalendarItem
import com.ralvevex.app13828.recycler.holder.booking.time.BaseBookingTimeViewHolder
import com.ralvevex.app13828.recycler.holder.booking.time.SubstanceBookingTimeViewHolder

class SubstanceBookingTimeAdapter(menuController: MenuController,
                                  onBookingTimeClickListener: (CalendarItem, Int) -> Unit) : BaseSelectableBookingTimeAdapter(menuController, onBookingTimeClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingTimeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_booking_time_substance, parent, false)
        // Read each time a holder is created, so holders made after the stored format changes use
        // the new value while holders already made keep the value they were given.
        val timeFormat = menuController.appConfigStorage.timeFormat
        return SubstanceBookingTimeViewHolder(view, timeFormat)
    }
}
