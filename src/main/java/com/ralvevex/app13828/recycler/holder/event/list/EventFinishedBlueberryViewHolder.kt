/*
 * Shows a finished event in the BLUEBERRY list layout by adding a description, a formatted start
 * date, a location address and two tappable containers on top of what BaseEventViewHolder already
 * binds. bind fills the text after the base class has bound its own views, and initListeners hooks
 * the share and location containers after the base listeners are set. Each click calls
 * preventMultipleClick on the tapped container and then hands the event to the matching adapter
 * listener.
 */
package com.ralvevex.app13828.recycler.holder.event.list

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.event.Event
import com.ralvevex.app13828.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app13828.util.getDefaultDate
import com.ralvevex.app13828.util.preventMultipleClick

import timber.log.Timber

/**
 * List item holder for finished events in the BLUEBERRY template.
 */
open class EventFinishedBlueberryViewHolder(
    itemView: View,
    menuController: MenuController,
    onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
    onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener
) : BaseEventViewHolder(
    itemView,
    menuController,
    onEventShareItemClickListener,
    onEventLocationClickListener) {

    private val descriptionView = itemView.findViewById<TextView>(R.id.description)
    private val dateView = itemView.findViewById<TextView>(R.id.date)
    private val shareContainer = itemView.findViewById<LinearLayout>(R.id.container_share)
    private val locationContainer = itemView.findViewById<LinearLayout>(R.id.container_location)

    /**
     * Calls super first so the base views are filled before this layout's extra text is set;
     * locationView comes from the base class and gets only the address here.
     */
    override fun bind(event: Event) {
        super.bind(event)

        descriptionView.text = event.description
        dateView.text = event.startDate.getDefaultDate()
        locationView.text = event.location.address
    }

    /**
     * Each listener captures the event passed to this call, so a tap reports whichever event
     * initListeners last received for this recycled holder.
     */
    override fun initListeners(event: Event) {
        super.initListeners(event)

        shareContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                Timber.d("onShareClicked")
                // preventMultipleClick is applied to the container before the listener fires, not
                // to the view passed into onClick.
                shareContainer.preventMultipleClick()
                onEventShareItemClickListener.onEventShareItemClick(event)
            }
        })

        locationContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                Timber.d("onLocationClicked")
                locationContainer.preventMultipleClick()
                onEventLocationClickListener.onEventLocationClick(event)
            }
        })
    }
}
