/*
 * Adds a selection marker to the base date row: bind first runs the base binding, then shows the
 * selected image only when the row is selected.
 */
package com.ralvevex.app13828.recycler.holder.booking.date

import android.view.View
import android.widget.ImageView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.extension.android.visibleIf

import org.joda.time.LocalDateTime

abstract class BaseSelectableBookingDateViewHolder(root: View) : BaseBookingDateViewHolder(root) {

    private val selectedView: ImageView by view(R.id.selected_view)

    override fun bind(date: LocalDateTime, isSelected: Boolean) {
        super.bind(date, isSelected)
        selectedView.visibleIf(isSelected)
    }
}
