/*
 * Fills in the BaseEventsFragment overrides for the Substance look of the event list: a custom
 * SubstanceToolbarLayout wrapped around the standard toolbar, divider lines between rows and a
 * SubstanceEventAdapter. Data loading and clicks stay with the shared base class and
 * EventsPresenter. The title is routed into the custom toolbar layout, and its initialisation
 * waits until the layout is inflated.
 */
package com.ralvevex.app13828.fragment.events.list

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.DividerItemDecoration

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app13828.recycler.adapter.event.list.SubstanceEventAdapter
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.initSubstanceToolbar
import com.ralvevex.app13828.view.substance.SubstanceToolbarLayout

class SubstanceEventsFragment: BaseEventsFragment() {

    /**
     * Custom toolbar layout with id substance_toolbar in fragment_events_substance; it is public,
     * unlike Blueberry's statusBar.
     */
    val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)

    companion object {
        val TAG = SubstanceEventsFragment::class.java.name

        fun newInstance() = SubstanceEventsFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super.onViewCreated because both toolbars are views in the inflated layout.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setToolbarTitle(title: String) {
        // The title is written into the custom layout rather than onto the plain toolbar.
        substanceToolbar.setTitle(title)
    }

    override fun initRecycler() {
        super.initRecycler()
        // Adds vertical divider lines on top of the base recycler setup kept by calling super
        // first.
        recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
    }

    /**
     * Forwards the listeners unchanged to the Substance row adapter.
     */
    override fun getRecyclerAdapter(menuController: MenuController,
                                    onEventItemClickListener: BaseEventAdapter.OnEventItemClickListener,
                                    onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
                                    onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener,
                                    onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener) =
            SubstanceEventAdapter(menuController,
                    onEventItemClickListener,
                    onEventShareItemClickListener,
                    onEventAttendItemClickListener,
                    onEventLocationClickListener)

    /**
     * Layout for this variant; it must contain substance_toolbar.
     */
    override val layoutRes get() = R.layout.fragment_events_substance
}
