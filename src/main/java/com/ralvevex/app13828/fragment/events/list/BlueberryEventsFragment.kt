/*
 * Fills in the BaseEventsFragment overrides for the Blueberry look of the event list: its own
 * layout, a plain toolbar title, spacing between rows and a BlueberryEventAdapter. Loading, paging
 * and click handling are left to the shared base class and EventsPresenter. The only extra view
 * setup is styling the toolbar together with a status bar background once the layout is inflated.
 */
package com.ralvevex.app13828.fragment.events.list

import android.os.Bundle
import android.view.View

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app13828.recycler.adapter.event.list.BlueberryEventAdapter
import com.ralvevex.app13828.recycler.decoration.VerticalSpaceItemDecoration
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.initEssentialStyleToolbarAndStatusBar

class BlueberryEventsFragment: BaseEventsFragment() {

    /**
     * Background view behind the status bar, with id status_bar_bg in fragment_events_blueberry;
     * it is styled along with the toolbar in onViewCreated.
     */
    private val statusBar by view<View>(R.id.status_bar_bg)

    companion object {
        // Fully qualified class name, so each list variant gets its own distinct tag.
        val TAG = BlueberryEventsFragment::class.java.name

        fun newInstance() = BlueberryEventsFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Styling waits until after super.onViewCreated because statusBar and toolbar are views
        // inside the inflated layout, which exists only by this callback.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun setToolbarTitle(title: String) {
        // The title goes straight onto the plain toolbar, unlike the Substance variant, which
        // writes it into its custom toolbar layout.
        toolbar.title = title
    }

    override fun initRecycler() {
        super.initRecycler()
        // super runs first so the base recycler setup stays in place and only the vertical spacing
        // is added on top of it.
        recyclerView.addItemDecoration(VerticalSpaceItemDecoration(context))
    }

    /**
     * Passes the four click listeners through unchanged, so the base fragment's handlers receive
     * the events from this adapter's rows.
     */
    override fun getRecyclerAdapter(menuController: MenuController,
                                    onEventItemClickListener: BaseEventAdapter.OnEventItemClickListener,
                                    onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
                                    onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener,
                                    onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener) =
            BlueberryEventAdapter(menuController,
                    onEventItemClickListener,
                    onEventShareItemClickListener,
                    onEventAttendItemClickListener,
                    onEventLocationClickListener)

    override val layoutRes get() = R.layout.fragment_events_blueberry
}
