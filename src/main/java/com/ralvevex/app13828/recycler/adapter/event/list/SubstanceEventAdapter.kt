/*
 * Shows every event with a single row layout, so getItemViewType is not overridden and viewType is
 * ignored. Each row gets an EventSubstanceViewHolder holding the menu controller and the share,
 * attend and location listeners. Item taps, the event list and its updates all come from
 * BaseEventAdapter.
 */
package com.ralvevex.app13828.recycler.adapter.event.list

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.recycler.holder.event.list.BaseEventViewHolder
import com.ralvevex.app13828.recycler.holder.event.list.EventSubstanceViewHolder

class SubstanceEventAdapter(menuController: MenuController,
                            onEventItemClickListener: BaseEventAdapter.OnEventItemClickListener,
                            onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
                            onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener,
                            onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener)
    : BaseEventAdapter(menuController, onEventItemClickListener, onEventShareItemClickListener,
                                onEventAttendItemClickListener, onEventLocationClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseEventViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The same layout is inflated whatever viewType says, since all rows look alike.
        val view = inflater.inflate(R.layout.item_event_substance, parent, false)
        // The holder is returned as BaseEventViewHolder to match the adapter's type parameter.
        return EventSubstanceViewHolder(view, menuController, onEventShareItemClickListener, onEventAttendItemClickListener, onEventLocationClickListener)
    }
}
