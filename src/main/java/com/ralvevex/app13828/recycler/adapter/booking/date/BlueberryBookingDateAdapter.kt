/*
 * Blueberry variant of the date adapter. The base class keeps the date list and the selection, and
 * this class only inflates the blueberry date row and passes the menu controller to each holder,
 * which the other date variants do not receive.
 */
package com.ralvevex.app13828.recycler.adapter.booking.date

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.recycler.holder.booking.date.BaseBookingDateViewHolder
import com.ralvevex.app13828.recycler.holder.booking.date.BlueberryBookingDateViewHolder

class BlueberryBookingDateAdapter(private val menuController: MenuController) : BaseBookingDateAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingDateViewHolder =
            BlueberryBookingDateViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_booking_date_blueberry, parent, false), menuController)
}
