/*
 * Violet variant of the date adapter. The base class handles the dates and the selection, and this
 * class inflates the violet date row and forwards taps to the constructor listener as positions.
 */
package com.ralvevex.app13828.recycler.adapter.booking.date

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13828.R
import com.ralvevex.app13828.recycler.holder.booking.date.BaseBookingDateViewHolder
import com.ralvevex.app13828.recycler.holder.booking.date.VioletBookingDateViewHolder

class VioletBookingDateAdapter(private val onBookingDateClickListener: (Int) -> Unit) : BaseBookingDateAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingDateViewHolder =
            VioletBookingDateViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_booking_date_violet, parent, false))

    override fun onBindViewHolder(holder: BaseBookingDateViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Set on every bind, so a recycled row reports the position it now shows rather than the
        // one it showed before.
        holder.itemView.setOnClickListener { onBookingDateClickListener.invoke(position) }
    }
}
