/*
 * Selectable date row whose date text comes from getMonthDay, set after the base class has written
 * the day name and selection marker.
 */
package com.ralvevex.app13828.recycler.holder.booking.date

import android.view.View

import com.ralvevex.app13828.util.getMonthDay

import org.joda.time.LocalDateTime

class SubstanceBookingDateViewHolder(root: View) : BaseSelectableBookingDateViewHolder(root) {

    override fun bind(date: LocalDateTime, isSelected: Boolean) {
        super.bind(date, isSelected)
        dateView.text = date.getMonthDay()
    }
}
