/*
 * Serves as the base for the date-strip adapters. It holds the dates, tracks one selected position
 * and passes a selected flag to each holder as it binds; subclasses only create holders. Position
 * 0 counts as selected until selectItem moves it.
 */
package com.ralvevex.app13828.recycler.adapter.booking.date

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.recycler.holder.booking.date.BaseBookingDateViewHolder

import org.joda.time.LocalDateTime

abstract class BaseBookingDateAdapter : RecyclerView.Adapter<BaseBookingDateViewHolder>() {

    private var lastSelectedPosition = FIRST_SELECTED_POSITION
    protected val dates = mutableListOf<LocalDateTime>()

    override fun onBindViewHolder(holder: BaseBookingDateViewHolder, position: Int) {
        holder.bind(dates[position], lastSelectedPosition == position)
    }

    override fun getItemCount(): Int = dates.size

    fun setDates(dates: List<LocalDateTime>) {
        this.dates.clear()
        this.dates.addAll(dates)
        notifyDataSetChanged()
    }

    fun addDates(dates: List<LocalDateTime>) {
        this.dates.addAll(dates)
        notifyDataSetChanged()
    }

    /**
     * Compares only the day of year and ignores the year, so the first date with the same day
     * number in any year matches. Returns -1 when no date matches.
     */
    fun getItemPositionByValue(date: LocalDateTime): Int {
        for (i in 0 until dates.size) {
            val dd = dates[i]
            if (dd.dayOfYear == date.dayOfYear) {
                return i
            }
        }
        return -1
    }

    fun getDateByPosition(position: Int): LocalDateTime {
        return dates[position]
    }

    /**
     * Marks both the new row and the previously selected row for redraw, so the old highlight
     * clears and the new one appears. The field changes right after; the rebinds run later and see
     * the new position.
     */
    fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }

    companion object {

        const val FIRST_SELECTED_POSITION = 0
    }
}
