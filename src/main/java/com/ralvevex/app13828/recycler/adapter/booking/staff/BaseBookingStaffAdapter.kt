/*
 * Shared base for the booking staff lists. It holds the staff entries and remembers the
 * highlighted row in lastSelectedPosition, whose starting value each subclass sets.
 */
package com.ralvevex.app13828.recycler.adapter.booking.staff

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.booking.Staff
import com.ralvevex.app13828.recycler.holder.booking.staff.BaseBookingStaffViewHolder

abstract class BaseBookingStaffAdapter(protected val menuController: MenuController,
                                       protected val onBookingStaffItemClickListener: (Int, Int) -> Unit)
    : RecyclerView.Adapter<BaseBookingStaffViewHolder>() {

    protected val bookingStaffs = mutableListOf<Staff>()

    protected abstract var lastSelectedPosition: Int

    fun setBookingStaffs(bookingStaffs: List<Staff>) {
        this.bookingStaffs.clear()
        this.bookingStaffs.addAll(bookingStaffs)
        notifyDataSetChanged()
    }

    fun selectItem(position: Int) {
        // Both the new row and the previous row are redrawn before lastSelectedPosition is
        // overwritten, because the old index is lost after that.
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }

    companion object {
        const val FIRST_SELECTED_POSITION = 0
        /**
         * Used as the staff id reported for an 'any worker' row, and as a starting position that
         * matches no row.
         */
        const val ANY_SELECTED_POSITION = -1
    }
}
