/*
 * Backs a booking calendar RecyclerView of CalendarItem cells with a single selection. A tap on a
 * free cell is passed to the listener with its item and position. The selected look is set only
 * through selectItem and unSelectAll, which track one lastSelectedPosition and ask the old and new
 * rows to rebind.
 */
package com.ralvevex.app13828.recycler.adapter.booking.calendar

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.booking.CalendarItem
import com.ralvevex.app13828.recycler.holder.booking.calendar.BlueberryBookingCalendarViewHolder

class BlueberryBookingCalendarAdapter(
    private val onBookingCalendarItemClickListener: OnBookingCalendarItemClickListener
) : RecyclerView.Adapter<BlueberryBookingCalendarViewHolder>() {

    private val items = mutableListOf<CalendarItem>()

    /**
     * A value of -1 means no cell is selected, because it never equals a real position in
     * onBindViewHolder.
     */
    private var lastSelectedPosition: Int = NO_SELECTED_POSITION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlueberryBookingCalendarViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_booking_calendar_blueberry, parent, false)
        return BlueberryBookingCalendarViewHolder(view)
    }

    override fun onBindViewHolder(holder: BlueberryBookingCalendarViewHolder, position: Int) {
        holder.bind(items[position], lastSelectedPosition == position)
        holder.itemView.setOnClickListener {
            if (items[position].isFree)
                onBookingCalendarItemClickListener.onBookingCalendarItemClick(items[position], position)
        }
    }

    override fun getItemCount(): Int =
        items.size

    fun setCalendarItems(calendarDays: List<CalendarItem>) {
        items.clear()
        items.addAll(calendarDays)
        notifyDataSetChanged()
    }

    fun addCalendarItems(items: List<CalendarItem>) {
        // Appends without clearing and leaves lastSelectedPosition unchanged, so the selected cell
        // keeps its index.
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun selectItem(position: Int) {
        // Both rows rebind on a later layout pass, when lastSelectedPosition already holds the new
        // value. For example, selecting 4 after 2 redraws cell 2 as plain and cell 4 as selected.
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }

    fun unSelectAll() {
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = NO_SELECTED_POSITION
    }

    interface OnBookingCalendarItemClickListener {

        fun onBookingCalendarItemClick(calendarItem: CalendarItem, position: Int)

    }

    companion object {

        private const val NO_SELECTED_POSITION = -1

    }

}
