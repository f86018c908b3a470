/*
 * Shows one booked service's discount row: the service title, and the drop from its listed price
 * to its final price in the menu's current currency. Both prices are looked up by matching the
 * currency id, so the service must carry a price entry for that currency.
 */
package com.ralvevex.app13828.recycler.holder.booking.confirmdiscount

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.booking.bookingservice.BookingService
import com.ralvevex.app13828.model.booking.bookingservice.calculateFinalPrices
import com.ralvevex.app13828.util.extension.android.view

class VioletBookingConfirmDiscountViewHolder(itemView: View,
                                             private val menuController: MenuController)
    : RecyclerView.ViewHolder(itemView) {

    protected val nameView: TextView by view(R.id.name)
    protected val discountView: TextView by view(R.id.discount)

    fun bind(bookingService: BookingService) {
        nameView.text = bookingService.title
        val currency = menuController.currency
        // The call to first throws NoSuchElementException when no price matches the current
        // currency id. The same applies to the final prices on the next line.
        val oldPrice = bookingService.prices.first { it.currencyId == currency.id }.value
        val finalPrice = bookingService.calculateFinalPrices().first { it.currencyId == currency.id }.value
        // The amount is the listed value minus the final value. For example, old 100 and final 80
        // give "- " plus the native symbol plus 20.
        discountView.text = "- ${currency.symbolNative}" + (oldPrice - finalPrice)
    }
}
