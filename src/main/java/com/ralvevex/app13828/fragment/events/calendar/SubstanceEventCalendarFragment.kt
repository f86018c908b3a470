/*
 * Shows a calendar of events with its own toolbar and fonts, and reloads the event list whenever
 * the user picks a day. The chosen date becomes a millisecond timestamp for the presenter, and the
 * loaded results decide whether the empty-state image shows. Most of the screen's setup comes from
 * the base class, which this class extends at each step.
 */
package com.ralvevex.app13828.fragment.events.calendar

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.event.Event
import com.ralvevex.app13828.recycler.adapter.event.calendar.EventCalendarRecyclerAdapter
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.extension.android.visibleIf
import com.ralvevex.app13828.util.initSubstanceToolbar
import com.ralvevex.app13828.view.substance.SubstanceToolbarLayout
import timber.log.Timber
import java.util.Calendar
import java.util.Locale

class SubstanceEventCalendarFragment : BaseEventCalendarFragment() {

    override val textFontPath = "fonts/avenir_roman.ttf"
    override val headerFontPath = "fonts/avenir_black.ttf"
    override val layoutRes = R.layout.fragment_event_calendar_substance

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)
    private val emptyView by view<ImageView>(R.id.empty_view)

    override val recyclerAdapter by lazy {
        EventCalendarRecyclerAdapter(menuController, this)
    } 

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        // The toolbar is set up before the base class's view setup runs, not after it.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")
    }

    override fun initCalendarView() {
        super.initCalendarView()
        // The date listener is attached inside post, so it is added only after the view's queued
        // work has run, not during the base setup.
        calendarView.post {
            calendarView.setOnDateChangedListener { widget, date, selected ->
                val calendar = Calendar.getInstance(Locale.getDefault())
                calendar.set(date.year, date.month, date.day)
                presenter.loadEventsByDate(calendar.timeInMillis)
            }
        }
    }

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun onLoadEventsSuccess(events: List<Event>) {
        super.onLoadEventsSuccess(events)
        // The empty image follows whether the list passed to onLoadEventsSuccess is empty, after
        // the base class has handled the list.
        emptyView.visibleIf(events.isEmpty())
    }

    companion object {
        val TAG = SubstanceEventCalendarFragment::class.java.simpleName

        fun newInstance(): SubstanceEventCalendarFragment {
            return SubstanceEventCalendarFragment()
        }
    }
}
