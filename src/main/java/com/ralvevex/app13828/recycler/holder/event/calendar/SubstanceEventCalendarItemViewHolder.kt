/*
 * Calendar event row style that paints its line view with the menu controller's brand gradient,
 * from top to bottom, after the base bind has set the name and address.
 */
package com.ralvevex.app13828.recycler.holder.event.calendar

import android.graphics.drawable.GradientDrawable
import android.view.View
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.event.Event
import com.ralvevex.app13828.util.extension.android.colorizeGradientView

class SubstanceEventCalendarItemViewHolder(itemView: View,
                                           private val menuController: MenuController) : BaseEventCalendarItemViewHolder(itemView) {

    private val line: View = itemView.findViewById(R.id.line)

    override fun bind(event: Event) {
        super.bind(event)
        line.colorizeGradientView(menuController.brandGradient,
                GradientDrawable.Orientation.TOP_BOTTOM)
    }
}
