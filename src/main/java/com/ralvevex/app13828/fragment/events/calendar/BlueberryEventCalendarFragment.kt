/*
 * Shows a calendar screen that extends the shared calendar fragment, with a sliding panel listing
 * the events for the chosen day. On creation it styles the toolbar and status bar, sizes the panel
 * and shows today's date. Picking a day rewrites the date label and asks the presenter for that
 * day's events. The result then shows or hides the empty placeholder.
 */
package com.ralvevex.app13828.fragment.events.calendar

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.event.Event
import com.ralvevex.app13828.recycler.adapter.event.calendar.EventCalendarRecyclerAdapter
import com.ralvevex.app13828.util.getSpaceDate
import com.ralvevex.app13828.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.extension.android.visibleIf
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import org.joda.time.LocalDateTime
import timber.log.Timber
import java.util.Calendar
import java.util.Locale

class BlueberryEventCalendarFragment : BaseEventCalendarFragment() {

    /**
     * Created on first use rather than when the fragment object is built.
     */
    override val recyclerAdapter by lazy {
        EventCalendarRecyclerAdapter(menuController, this)
    }

    private val statusBar: View by view(R.id.status_bar)
    private val slidingLayout: SlidingUpPanelLayout by view(R.id.sliding_layout)
    private val dateView: TextView by view(R.id.date)
    private val containerEmpty: LinearLayout by view(R.id.container_empty)

    override val headerFontPath = "fonts/montserrat_medium.ttf"
    override val textFontPath = "fonts/montserrat_regular.ttf"

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        // Styling runs before super.onViewCreated, so the toolbar and status bar are set up before
        // the base class does its own view setup.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")
        initSlidingLayout()
        // The label starts with today's date, and onDateSelected replaces it whenever the user
        // picks another day.
        dateView.text = getSpaceDate(LocalDateTime.now())
    }

    private fun initSlidingLayout() {
        with(slidingLayout) {
            shadowHeight = SLIDING_PANEL_SHADOW_HEIGHT
            // The collapsed panel height comes from a dimension resource and is truncated to whole
            // pixels by toInt.
            panelHeight = resources.getDimension(R.dimen.events_calendar_panel_height).toInt()
        }
    }

    /**
     * The passed title is ignored, so this screen always shows the CALENDAR string.
     */
    override fun setToolbarTitle(title: String) {
        toolbar.title = getString(R.string.CALENDAR)
    }

    override val layoutRes get() = R.layout.fragment_event_calendar_blueberry

    override fun initCalendarView() {
        super.initCalendarView()
        // The listener is attached inside post, so it is set on a later turn of the UI thread,
        // after super.initCalendarView has returned.
        calendarView.post {
            calendarView.setOnDateChangedListener(object : OnDateSelectedListener {
                override fun onDateSelected(view: MaterialCalendarView, calendarDay: CalendarDay, b: Boolean) {
                    val calendar = Calendar.getInstance(Locale.getDefault())
                    // set(year, month, day) changes only the date fields, so the hour, minute and
                    // second stay at the current time. Picking a day at 14:30 sends that day at
                    // 14:30, in milliseconds, to the presenter.
                    calendar.set(calendarDay.year, calendarDay.month, calendarDay.day)
                    dateView.text = getSpaceDate(LocalDateTime.fromCalendarFields(calendar))
                    presenter.loadEventsByDate(calendar.timeInMillis)
                }
            })
        }
    }

    override fun onLoadEventsSuccess(events: List<Event>) {
        // The empty placeholder shows only for an empty list, and one or more events hide it
        // before the base class handles the list.
        containerEmpty.visibleIf(events.isEmpty())
        super.onLoadEventsSuccess(events)
    }

    companion object {

        /**
         * Zero means the sliding panel draws no shadow.
         */
        private const val SLIDING_PANEL_SHADOW_HEIGHT = 0

        fun newInstance(): BlueberryEventCalendarFragment {
            return BlueberryEventCalendarFragment()
        }
    }
}
