/*
 * Staff list with an 'any worker' row at position 0. Staff entry i is shown at row i + 1, so the
 * item count is one more than the list size. getItemViewType returns a layout resource id, which
 * onCreateViewHolder inflates as it is and maps to the 'any' or default holder. Subclasses pick
 * the colour variant of each layout. Row 0 is highlighted at the start.
 */
package com.ralvevex.app13828.recycler.adapter.booking.staff

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.recycler.holder.booking.staff.BaseBookingStaffViewHolder
import com.ralvevex.app13828.recycler.holder.booking.staff.BookingStaffAnyViewHolder
import com.ralvevex.app13828.recycler.holder.booking.staff.BookingStaffDefaultViewHolder

abstract class BaseEssentialBookingStaffAdapter(menuController: MenuController,
                                                onBookingStaffItemClickListener: (Int, Int) -> Unit)
    : BaseBookingStaffAdapter(menuController, onBookingStaffItemClickListener) {

    override var lastSelectedPosition: Int = FIRST_SELECTED_POSITION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingStaffViewHolder {
        // Here viewType is the layout id chosen by getItemViewType, so it can be inflated
        // directly.
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return when (viewType) {
            R.layout.item_booking_staff_any_blueberry,
            R.layout.item_booking_staff_any_violet -> BookingStaffAnyViewHolder(view, menuController)
            R.layout.item_booking_staff_blueberry,
            R.layout.item_booking_staff_violet -> BookingStaffDefaultViewHolder(view, menuController)
            else -> throw IllegalArgumentException("View type is not supported")
        }
    }

    override fun onBindViewHolder(holder: BaseBookingStaffViewHolder, position: Int) {
        val staffId: Int
        // Staff rows are offset by the 'any worker' row: row 3 binds bookingStaffs[2]. The cast
        // holds because getItemViewType gives a default layout to every position above 0.
        if (position > FIRST_SELECTED_POSITION) {
            val defaultHolder = holder as BookingStaffDefaultViewHolder
            defaultHolder.bind(bookingStaffs[position - 1], lastSelectedPosition == position)
            staffId = bookingStaffs[position - 1].id
        } else {
            holder.bind(lastSelectedPosition == position)
            // The 'any worker' row has no staff entry, so it reports -1 as its staff id.
            staffId = ANY_SELECTED_POSITION
        }

        // A click only reports the id and row. The highlight moves only when the caller calls
        // selectItem.
        holder.itemView.setOnClickListener {
            onBookingStaffItemClickListener.invoke(staffId, position)
        }
    }

    override fun getItemCount(): Int {
        return bookingStaffs.size + 1 // 'any worker' item
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == FIRST_SELECTED_POSITION) R.layout.item_booking_staff_any_violet
            else R.layout.item_booking_staff_violet
    }
}
