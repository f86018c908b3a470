/*
 * Violet colour variant of the essential staff list. It uses the violet 'any worker' layout for
 * row 0 and the violet staff layout for every other row.
 */
package com.ralvevex.app13828.recycler.adapter.booking.staff

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController

class VioletBookingStaffAdapter(menuController: MenuController,
                                onBookingStaffItemClickListener: (Int, Int) -> Unit)
    : BaseEssentialBookingStaffAdapter(menuController, onBookingStaffItemClickListener) {

    override fun getItemViewType(position: Int): Int {
        return if (position == FIRST_SELECTED_POSITION) R.layout.item_booking_staff_any_violet
            else R.layout.item_booking_staff_violet
    }
}
