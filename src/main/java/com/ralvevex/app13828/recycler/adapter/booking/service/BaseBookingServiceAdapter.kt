package com.ralvevex.app13828.recycler.adapter.booking.service

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.booking.bookingservice.BookingService
import com.ralvevex.app13828.recycler.holder.booking.service.BaseBookingServiceViewHolder

abstract class BaseBookingServiceAdapter(protected val menuController: MenuController,
                                         protected val onBookingServiceItemClickListener: (BookingService, Int) -> Unit)
    : RecyclerView.Adapter<BaseBookingServiceViewHolder>() {

    protected val bookingServices = mutableListOf<BookingService>()

    /**
     * -1 matches no row, so nothing shows as selected until selectItem is called.
     */
    protected var lastSelectedPosition: Int = NO_SELECTED_POSITION

    fun setBookingServices(bookingServices: List<BookingService>) {
        this.bookingServices.clear()
        this.bookingServices.addAll(bookingServices)
        lastSelectedPosition = NO_SELECTED_POSITION
        notifyDataSetChanged()
    }

    /**
     * Redraws both the new row and the previously selected row so only one shows as selected.
     */
    fun selectItem(position: Int) {
        val previousPosition = lastSelectedPosition
        lastSelectedPosition = position
        notifyItemChanged(position)
        if (previousPosition != NO_SELECTED_POSITION) notifyItemChanged(previousPosition)
    }

    /**
     * Used when the additional-services panel is closed without going on: no row stays selected.
     */
    fun unSelectAll() {
        val previousPosition = lastSelectedPosition
        lastSelectedPosition = NO_SELECTED_POSITION
        if (previousPosition != NO_SELECTED_POSITION) notifyItemChanged(previousPosition)
    }

    override fun onBindViewHolder(holder: BaseBookingServiceViewHolder, position: Int) {
        val bookingService = bookingServices[position]
        holder.bind(bookingService, position == lastSelectedPosition)
        holder.itemView.setOnClickListener {
            onBookingServiceItemClickListener.invoke(bookingService, holder.adapterPosition)
        }
    }

    override fun getItemCount(): Int = bookingServices.size

    companion object {
        const val NO_SELECTED_POSITION = -1
    }
}
