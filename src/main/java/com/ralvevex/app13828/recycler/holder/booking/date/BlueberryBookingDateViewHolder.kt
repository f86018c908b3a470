/*
 * Date row that shows the day of month and tints both texts. It uses the menu's brand color for
 * the first adapter position or the selected date, and a grey resource color otherwise.
 */
package com.ralvevex.app13828.recycler.holder.booking.date

import android.view.View

import androidx.core.content.ContextCompat

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController

import org.joda.time.LocalDateTime

class BlueberryBookingDateViewHolder(private val root: View,
                                     private val menuController: MenuController) : BaseBookingDateViewHolder(root) {

    override fun bind(date: LocalDateTime, isSelected: Boolean) {
        super.bind(date, isSelected)
        dateView.text = date.dayOfMonth.toString()

        // For example, position 3 unselected gets the grey, while position 0 gets the brand color
        // even when it is not selected.
        val color = when {
            adapterPosition != 0 && !isSelected -> ContextCompat.getColor(root.context, R.color.text_blue_grey_700)
            else -> menuController.brandColor
        }

        colorifyViews(color)
    }

    private fun colorifyViews(color: Int) {
        dayOfWeekView.setTextColor(color)
        dateView.setTextColor(color)
    }
}
