/*
 * Time-slot holder that, unlike the CalendarItem-based holders, binds a bare LocalTime. It shows
 * only that time, formatted by the given TimeFormat, and has no selection state.
 */
package com.ralvevex.app13828.recycler.holder.booking.time

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.settings.appstyle.TimeFormat
import com.ralvevex.app13828.util.extension.android.view

import org.joda.time.LocalTime

class BlueberryBookingTimeViewHolder(root: View, private val timeFormat: TimeFormat) : RecyclerView.ViewHolder(root) {

    private val timeView: TextView by view(R.id.time)

    fun bind(localTime: LocalTime) {
        timeView.text = timeFormat.format(localTime)
    }
}
