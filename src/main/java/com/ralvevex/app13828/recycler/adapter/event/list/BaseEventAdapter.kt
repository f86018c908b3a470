/*
 * Keeps a mutable list of events for a RecyclerView, binds each row's holder to its event and
 * sends row taps to the item-click listener. Subclasses supply the holders and decide the layout
 * of each row. setEvents replaces the list, addEvents appends to it and updateEvent flips one
 * event's subscription flags; each change is followed by a notify call so the rows redraw. The
 * menu controller and the share, attend and location listeners are only stored here, so subclasses
 * can hand them to their holders.
 */
package com.ralvevex.app13828.recycler.adapter.event.list

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.event.Event
import com.ralvevex.app13828.recycler.holder.event.list.BaseEventViewHolder

import timber.log.Timber

abstract class BaseEventAdapter(protected val menuController: MenuController,
                                protected val onEventItemClickListener: OnEventItemClickListener,
                                protected val onEventShareItemClickListener: OnEventShareItemClickListener,
                                protected val onEventAttendItemClickListener: OnEventAttendItemClickListener,
                                protected val onEventLocationClickListener: OnEventLocationClickListener) : RecyclerView.Adapter<BaseEventViewHolder>() {
    /**
     * Subclasses read this list in getItemViewType, so it must stay in step with the notify calls
     * below.
     */
    protected val events = mutableListOf<Event>()

    override fun onBindViewHolder(holder: BaseEventViewHolder, position: Int) {
        holder.bind(events[position])

        // The lambda looks up the event with the position taken at bind time when the row is
        // tapped.
        holder.itemView.setOnClickListener({
            Timber.d("onEventItemClicked")
            onEventItemClickListener.onEventItemClick(events[position])
        })
    }

    override fun getItemCount(): Int = events.size

    fun setEvents(events: List<Event>) {
        this.events.clear()
        this.events.addAll(events)
        // notifyDataSetChanged redraws every row, because the old and new lists are not compared.
        notifyDataSetChanged()
    }

    fun addEvents(events: List<Event>) {
        this.events.addAll(events)
        notifyDataSetChanged()
    }

    fun updateEvent(eventId: Long) {
        // first throws NoSuchElementException if no event has this id, so callers must pass an id
        // that is already in the list.
        val event: Event = events.first { event -> event.id == eventId }
        val position: Int = events.indexOf(event)
        // Both flags are inverted in one step, so canSubscribe=true, isSubscribed=false becomes
        // false, true. copy keeps every other field, and only the changed row is redrawn.
        events[position] = event.copy(canSubscribe = !event.canSubscribe, isSubscribed = !event.isSubscribed)

        notifyItemChanged(position)
    }

    interface OnEventItemClickListener {

        fun onEventItemClick(event: Event)
    }

    interface OnEventShareItemClickListener {

        fun onEventShareItemClick(event: Event)
    }

    interface OnEventAttendItemClickListener {

        fun onEventAttendItemClick(eventId: Long, isSubscribe: Boolean)
    }

    interface OnEventLocationClickListener {

        fun onEventLocationClick(event: Event)
    }

    companion object {
        private val TAG: String = BaseEventAdapter::class.java.simpleName
    }
}
