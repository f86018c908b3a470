/*
 * Shared base for booking time-slot holders: bind shows the first time of a CalendarItem,
 * formatted by the given TimeFormat, and toggles the selected overlay. Subclasses that override
 * bind call super first, as the violet holder does.
 */
package com.ralvevex.app13828.recycler.holder.booking.time

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.booking.CalendarItem
import com.ralvevex.app13828.model.settings.appstyle.TimeFormat
import com.ralvevex.app13828.util.extension.android.visibleIf

abstract class BaseBookingTimeViewHolder(root: View,
                                         private val timeFormat: TimeFormat) : RecyclerView.ViewHolder(root) {
    private val timeView: TextView = root.findViewById(R.id.time)
    private val selectedOverlayView: View = root.findViewById(R.id.selectedOverlay)

    open fun bind(baseCalendarItem: CalendarItem, isSelected: Boolean) {
        // first() throws if the item's times are empty, so only items with at least one time may
        // be bound.
        timeView.text = timeFormat.format(baseCalendarItem.times.first())
        selectedOverlayView.visibleIf(isSelected)
    }
}
