/*
 * Displays booking services as a violet-styled discount-confirmation list, one row per service,
 * each bound by a view holder that also gets the menu controller. setData copies the given
 * services into the adapter's own list and refreshes every row. Later changes to the caller's list
 * show up only after setData runs again.
 */
package com.ralvevex.app13828.recycler.adapter.booking.confirmdiscount

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.booking.bookingservice.BookingService
import com.ralvevex.app13828.recycler.holder.booking.confirmdiscount.VioletBookingConfirmDiscountViewHolder

class VioletBookingConfirmDiscountAdapter(private val menuController: MenuController) : RecyclerView.Adapter<VioletBookingConfirmDiscountViewHolder>() {

    private val bookingServices = mutableListOf<BookingService>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VioletBookingConfirmDiscountViewHolder {
        return VioletBookingConfirmDiscountViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_booking_confirm_discount_violet, parent, false), menuController)
    }

    override fun onBindViewHolder(holder: VioletBookingConfirmDiscountViewHolder, position: Int) {
        holder.bind(bookingServices[position])
    }

    override fun getItemCount(): Int = bookingServices.size

    /**
     * Clearing first makes a repeated call replace the rows rather than append to them; an empty
     * list leaves zero rows.
     */
    fun setData(bookingServices: List<BookingService>) {
        with(this.bookingServices) {
            clear()
            addAll(bookingServices)
        }
        notifyDataSetChanged()
    }
}
