/*
 * Keeps calendar items for a RecyclerView and remembers one selected row by index, leaving view
 * creation to subclasses. Each row binds with its item and whether it is the selected index. A
 * click only reports the item and index to the constructor callback, so selection changes come
 * only from selectItem or unSelectAll.
 */
package com.ralvevex.app13828.recycler.adapter.booking.time

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.booking.CalendarItem
import com.ralvevex.app13828.recycler.holder.booking.time.BaseBookingTimeViewHolder

abstract class BaseSelectableBookingTimeAdapter(protected val menuController: MenuController,
                                                private val onBookingTimeClickListener: (CalendarItem, Int) -> Unit) : RecyclerView.Adapter<BaseBookingTimeViewHolder>() {

    private val items: MutableList<CalendarItem> = mutableListOf()
    private var lastSelectedPosition = NO_SELECTED_POSITION

    override fun onBindViewHolder(holder: BaseBookingTimeViewHolder, position: Int) {
        holder.bind(items[position], lastSelectedPosition == position)
        holder.itemView.setOnClickListener { onBookingTimeClickListener.invoke(items[position], position) }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setItems(items: List<CalendarItem>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Both rows are only scheduled to rebind, so when they bind they already see the new index:
     * selecting 4 after 1 redraws row 1 plain and row 4 selected.
     */
    fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }

    fun unSelectAll() {
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = NO_SELECTED_POSITION
    }

    companion object {
        private const val NO_SELECTED_POSITION = -1
    }
}
