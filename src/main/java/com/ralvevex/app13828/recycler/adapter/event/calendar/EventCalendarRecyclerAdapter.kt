/*
 * Lists calendar events in holders made by the controller's main template and reports a tapped row
 * as that event's id through OnCalendarEventItemClickListener. setEvents copies the given events
 * into the adapter's own list and rebinds everything.
 */
package com.ralvevex.app13828.recycler.adapter.event.calendar

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.event.Event
import com.ralvevex.app13828.recycler.holder.event.calendar.BaseEventCalendarItemViewHolder

import timber.log.Timber

class EventCalendarRecyclerAdapter(private val menuController: MenuController,
                                   private val onCalendarEventItemClickListener: OnCalendarEventItemClickListener
) : RecyclerView.Adapter<BaseEventCalendarItemViewHolder>() {

    private val events : MutableList<Event> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseEventCalendarItemViewHolder {
        return menuController.mainTemplate.createCalendarRecyclerViewHolder(menuController, parent)
    }

    override fun onBindViewHolder(holder: BaseEventCalendarItemViewHolder, position: Int) {
        holder.bind(events[position])
        // Set anew on every bind, replacing the listener left by any earlier event in a recycled
        // holder.
        holder.itemView.setOnClickListener {
            Timber.d("onCalendarEventItemClick")
            onCalendarEventItemClickListener.onCalendarEventItemClick(events[position].id)
        }
    }

    override fun getItemCount(): Int {
        return events.size
    }

    /**
     * Clearing first makes the list hold exactly the given events; an empty list leaves no rows.
     */
    fun setEvents(events: List<Event>) {
        this.events.clear()
        this.events.addAll(events)
        notifyDataSetChanged()
    }

    /**
     * Implemented by the caller to receive the Long id of the tapped event.
     */
    interface OnCalendarEventItemClickListener {

        fun onCalendarEventItemClick(eventId: Long)
    }
}
