/*
 * Staff list without an 'any worker' row. Rows map one-to-one to bookingStaffs, and each row uses
 * the substance layout with the default holder. Nothing is highlighted at first, because
 * lastSelectedPosition starts at -1, which matches no row.
 */
package com.ralvevex.app13828.recycler.adapter.booking.staff

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.recycler.holder.booking.staff.BaseBookingStaffViewHolder
import com.ralvevex.app13828.recycler.holder.booking.staff.BookingStaffDefaultViewHolder

class SubstanceBookingStaffAdapter(menuController: MenuController,
                                   onBookingStaffItemClickListener: (staffId: Int, position: Int) -> Unit)
    : BaseBookingStaffAdapter(menuController, onBookingStaffItemClickListener) {

    override var lastSelectedPosition: Int = ANY_SELECTED_POSITION

    /**
     * viewType is not used, since every row shares one layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingStaffViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_booking_staff_substance, parent, false)
        return BookingStaffDefaultViewHolder(view, menuController)
    }

    override fun onBindViewHolder(holder: BaseBookingStaffViewHolder, position: Int) {
        (holder as BookingStaffDefaultViewHolder)
                .bind(bookingStaffs[position], lastSelectedPosition == position)
        holder.itemView.setOnClickListener {
            // Reports the row's own staff id and position. The highlight changes only when
            // selectItem is called.
            onBookingStaffItemClickListener.invoke(bookingStaffs[position].id, position)
        }
    }

    override fun getItemCount(): Int {
        return bookingStaffs.size
    }
}
