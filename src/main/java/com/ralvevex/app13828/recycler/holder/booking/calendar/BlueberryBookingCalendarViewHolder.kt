/*
 * Draws one day cell of the booking calendar, showing a selection marker and marking busy days
 * with a red background.
 */
package com.ralvevex.app13828.recycler.holder.booking.calendar

import android.graphics.Color
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.booking.CalendarItem
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.extension.android.visibleIf

class BlueberryBookingCalendarViewHolder(private val root: View) : RecyclerView.ViewHolder(root) {

    private val selectedDayView by view<ImageView>(R.id.selected_day)

    fun bind(calendarItem: CalendarItem, isSelected: Boolean) {
        // Only the selection flag from the caller decides whether the marker is shown; the item
        // itself is not checked.
        selectedDayView.visibleIf(isSelected)
        // The background is set in both branches, so a recycled cell does not keep the red color
        // of an earlier busy day.
        if (calendarItem.isFree) {
            root.setBackgroundColor(Color.TRANSPARENT)
        } else {
            root.setBackgroundColor(ContextCompat.getColor(root.context, R.color.blueberry_red))
        }
    }

}
