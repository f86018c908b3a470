/*
 * Shows a plain list of LocalTime values in a RecyclerView, with no selection or click handling.
 * Every holder gets the TimeFormat fixed at construction, so changing the format means building a
 * new adapter.
 */
package com.ralvevex.app13828.recycler.adapter.booking.time

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.settings.appstyle.TimeFormat
import com.ralvevex.app13828.recycler.holder.booking.time.BlueberryBookingTimeViewHolder

import org.joda.time.LocalTime

class BlueberryBookingTimeAdapter(private val timeFormat: TimeFormat) : RecyclerView.Adapter<BlueberryBookingTimeViewHolder>() {

    /**
     * Filled by copying in setTimes, so later changes to the caller's list do not reach the
     * adapter.
     */
    private val times: MutableList<LocalTime> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlueberryBookingTimeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_booking_time_blueberry, parent, false)
        return BlueberryBookingTimeViewHolder(view, timeFormat)
    }

    override fun onBindViewHolder(holder: BlueberryBookingTimeViewHolder, position: Int) {
        holder.bind(times[position])
    }

    override fun getItemCount(): Int {
        return times.size
    }

    /**
     * Replaces the whole list and redraws every row; an empty list clears it.
     */
    fun setTimes(times: List<LocalTime>) {
        this.times.clear()
        this.times.addAll(times)
        notifyDataSetChanged()
    }
}
