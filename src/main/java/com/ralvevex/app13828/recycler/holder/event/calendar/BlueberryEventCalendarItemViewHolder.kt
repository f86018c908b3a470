/*
 * Calendar event row style that marks the first row as selected and tints the default shape with
 * the brand color held by the menu controller.
 */
package com.ralvevex.app13828.recycler.holder.event.calendar

import android.view.View
import android.widget.ImageView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.event.Event
import com.ralvevex.app13828.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13828.util.extension.android.visibleIf

class BlueberryEventCalendarItemViewHolder(itemView: View,
                                           private val menuController: MenuController) : BaseEventCalendarItemViewHolder(itemView) {

    private val selectedShape: ImageView = itemView.findViewById(R.id.selected_shape)
    private val defaultShape: ImageView = itemView.findViewById(R.id.default_shape)

    override fun bind(event: Event) {
        super.bind(event)
        // The position is read on each bind, so only the row at adapter position 0 shows the
        // selected shape, and every other row, including a recycled one, passes false to
        // visibleIf.
        selectedShape.visibleIf(adapterPosition == 0)
        defaultShape.colorizeBackgroundShape(menuController.brandColor)
    }
}
