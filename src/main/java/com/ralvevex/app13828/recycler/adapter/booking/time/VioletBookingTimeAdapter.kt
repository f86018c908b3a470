/*
 * Selectable booking-time adapter with the violet row layout. It adds divider handling after the
 * shared bind so the list has no line above its first row or below its last.
 */
package com.ralvevex.app13828.recycler.adapter.booking.time

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.booking.CalendarItem
import com.ralvevex.app13828.recycler.holder.booking.time.BaseBookingTimeViewHolder
import com.ralvevex.app13828.recycler.holder.booking.time.VioletBookingTimeViewHolder

class VioletBookingTimeAdapter(menuController: MenuController,
                               onBookingTimeClickListener: (CalendarItem, Int) -> Unit) : BaseSelectableBookingTimeAdapter(menuController, onBookingTimeClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingTimeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_booking_time_violet, parent, false)
        val timeFormat = menuController.appConfigStorage.timeFormat
        return VioletBookingTimeViewHolder(view, timeFormat)
    }

    override fun onBindViewHolder(holder: BaseBookingTimeViewHolder, position: Int) {
        // The shared bind runs first, so the item, selection state and click listener are set
        // before the dividers are adjusted.
        super.onBindViewHolder(holder, position)

        (holder as? VioletBookingTimeViewHolder)?.let {
            if (position == 0) it.dividerTop.visibility = View.INVISIBLE
            // With five items, position 0 hides its top divider and position 4 its bottom one; a
            // single item hides both.
            if (position == itemCount - 1) it.dividerBottom.visibility = View.INVISIBLE
        }
    }
}
