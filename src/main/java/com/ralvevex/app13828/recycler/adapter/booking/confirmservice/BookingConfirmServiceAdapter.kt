/*
 * Lists the services of one calendar item next to their times. The booking template in the menu
 * controller builds each row's holder.
 */
package com.ralvevex.app13828.recycler.adapter.booking.confirmservice

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.booking.CalendarItem
import com.ralvevex.app13828.recycler.holder.booking.confirmservice.BaseBookingConfirmServiceViewHolder

class BookingConfirmServiceAdapter(private val menuController: MenuController) : RecyclerView.Adapter<BaseBookingConfirmServiceViewHolder>() {

    /**
     * setData must assign this before the RecyclerView asks for the item count; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var calendarItem: CalendarItem

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingConfirmServiceViewHolder {
        return menuController.bookingTemplate.getConfirmServiceViewHolder(parent, menuController)
    }

    override fun onBindViewHolder(holder: BaseBookingConfirmServiceViewHolder, position: Int) {
        // Services and times are paired by index, so times needs at least as many entries as
        // services; position 2, for example, binds services[2] with times[2].
        holder.bind(calendarItem.services[position], calendarItem.times[position])
    }

    override fun getItemCount(): Int = calendarItem.services.size

    fun setData(calendarItem: CalendarItem) {
        this.calendarItem = calendarItem
        notifyDataSetChanged()
    }
}
