/*
 * Blueberry colour variant of the essential staff list. Only the two layouts change: an 'any
 * worker' layout for row 0 and a staff layout for the rows after it.
 */
package com.ralvevex.app13828.recycler.adapter.booking.staff

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController

class BlueberryBookingStaffAdapter(menuController: MenuController,
                                   onBookingStaffItemClickListener: (Int, Int) -> Unit)
    : BaseEssentialBookingStaffAdapter(menuController, onBookingStaffItemClickListener) {

    override fun getItemViewType(position: Int): Int {
        return if (position == FIRST_SELECTED_POSITION) R.layout.item_booking_staff_any_blueberry
            else R.layout.item_booking_staff_blueberry
    }
}
