/*
 * Time-slot holder that extends the base bind with a selection icon and a book label. After the
 * base sets the time and overlay, the label is shown only for unselected slots, and the icon
 * switches between the selected and unselected drawables.
 */
package com.ralvevex.app13828.recycler.holder.booking.time

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.booking.CalendarItem
import com.ralvevex.app13828.model.settings.appstyle.TimeFormat
import com.ralvevex.app13828.util.extension.android.visibleIf

class VioletBookingTimeViewHolder(root: View, timeFormat: TimeFormat) : BaseBookingTimeViewHolder(root, timeFormat) {
    /**
     * These two dividers are public and never set inside this class, so their state is left to the
     * code that uses the holder.
     */
    val dividerTop: View = root.findViewById(R.id.dividerTop)
    val dividerBottom: View = root.findViewById(R.id.dividerBottom)

    private val selectorView: ImageView = root.findViewById(R.id.selector_view)
    private val bookLabel: TextView = root.findViewById(R.id.label_book)

    override fun bind(baseCalendarItem: CalendarItem, isSelected: Boolean) {
        super.bind(baseCalendarItem, isSelected)
        // The label and the icon are both reset on every bind, so a recycled holder never keeps
        // the state of an earlier slot.
        bookLabel.visibleIf(isSelected.not())
        val resourceId =
            if (isSelected) R.drawable.ic_payment_method_selected_violet
            else R.drawable.ic_payment_method_unselected_violet
        selectorView.setImageResource(resourceId)
    }
}
