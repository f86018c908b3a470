/*
 * Picks one of two row layouts for each event by comparing its dates with the current time, then
 * builds the matching holder. The layout resource id doubles as the view type, so
 * onCreateViewHolder inflates viewType directly. Finished rows get a holder without the attend
 * listener. All other rows get EventDefaultBlueberryViewHolder, which does take it and, by the
 * declared return type, is a subtype of the finished holder.
 */
package com.ralvevex.app13828.recycler.adapter.event.list

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.recycler.holder.event.list.EventDefaultBlueberryViewHolder
import com.ralvevex.app13828.recycler.holder.event.list.EventFinishedBlueberryViewHolder

import org.joda.time.LocalDateTime

class BlueberryEventAdapter(menuController: MenuController,
                            onEventItemClickListener: BaseEventAdapter.OnEventItemClickListener,
                            onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
                            onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener,
                            onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener)
    : BaseEventAdapter(menuController, onEventItemClickListener, onEventShareItemClickListener,
                                onEventAttendItemClickListener, onEventLocationClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventFinishedBlueberryViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // viewType is a layout id from getItemViewType, so it can be inflated as is.
        val view = inflater.inflate(viewType, parent, false)
        val holder: EventFinishedBlueberryViewHolder
        if (viewType == R.layout.item_event_finished_blueberry) {
            holder = EventFinishedBlueberryViewHolder(view, menuController, onEventShareItemClickListener, onEventLocationClickListener)
        } else {
            // Any viewType other than the finished layout falls through to the default holder.
            holder = EventDefaultBlueberryViewHolder(view, menuController, onEventShareItemClickListener, onEventAttendItemClickListener, onEventLocationClickListener)
        }
        return holder
    }

    override fun getItemViewType(position: Int): Int {
        // Event considered as finished if endDate specified and now() after endDate
        // Also event considered as finished if now() after startDate + 1 day
        val endDate = events[position].endDate
        // The check runs against now() each time a type is requested, so a row can change type as
        // time passes. isBefore is strict: an event without an endDate that started 25 hours ago
        // counts as finished, while one that started 23 hours ago, or exactly 24 hours ago, does
        // not.
        val isFinishedEvent =
                if (endDate != null)
                    endDate.isBefore(LocalDateTime.now())
                else
                    events[position].startDate.plusDays(1)
                            .isBefore(LocalDateTime.now())

        if (isFinishedEvent) {
            return R.layout.item_event_finished_blueberry
        } else {
            return R.layout.item_event_default_blueberry
        }
    }
}
