/*
 * Shows booking categories in a RecyclerView. Each row is inflated from the layout that the menu
 * controller's booking template supplies, and the view holder binds it. setBookingCategories
 * replaces the whole list and redraws every row. Tapping a row asks the navigation controller to
 * open the services for that category's id and title.
 */
package com.ralvevex.app13828.recycler.adapter.booking.category

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.booking.BookingCategory
import com.ralvevex.app13828.recycler.holder.booking.category.BookingCategoryViewHolder

class BookingCategoryAdapter(private val menuController: MenuController) : RecyclerView.Adapter<BookingCategoryViewHolder>() {

    private val bookingCategories = mutableListOf<BookingCategory>()

    override fun onBindViewHolder(holder: BookingCategoryViewHolder, position: Int) {
        holder.bind(bookingCategories[position])
        // The listener is attached again on every bind, so a recycled row looks up the item at its
        // newly bound position when tapped, not the item it showed before.
        holder.itemView.setOnClickListener {
            menuController.navigationController.goBookingServices(bookingCategories[position].id, bookingCategories[position].title)
        }
    }

    override fun getItemCount() = bookingCategories.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookingCategoryViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(menuController.bookingTemplate.getBookingCategoryLayoutRes(), parent, false)
        return BookingCategoryViewHolder(view, menuController)
    }

    fun setBookingCategories(bookingCategories: List<BookingCategory>) {
        this.bookingCategories.clear()
        this.bookingCategories.addAll(bookingCategories)
        notifyDataSetChanged()
    }
}
