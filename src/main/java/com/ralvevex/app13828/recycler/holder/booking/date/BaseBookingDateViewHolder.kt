/*
 * Shared base for booking-date list rows. It looks up the day-of-week and date text views and, on
 * each bind, writes the short day-of-week name. The date text and selection styling are left to
 * subclasses.
 */
package com.ralvevex.app13828.recycler.holder.booking.date

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.util.extension.android.view

import org.joda.time.LocalDateTime

abstract class BaseBookingDateViewHolder(root: View) : RecyclerView.ViewHolder(root) {

    protected val dayOfWeekView: TextView by view(R.id.day_of_week)
    protected val dateView: TextView by view(R.id.date)

    open fun bind(date: LocalDateTime, isSelected: Boolean) {
        val dayOfWeek = date.dayOfWeek()
        dayOfWeekView.text = dayOfWeek.asShortText
    }
}
