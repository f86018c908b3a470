/*
 * Shows a month calendar above a list of events, driven by an EventCalendarPresenter and
 * customised by subclasses through the layout, fonts, adapter and toolbar title. onAttach takes
 * the MenuController from the activity, and onViewCreated then builds the presenter, sets up the
 * calendar and list, and asks for the full calendar at the current time. Presenter callbacks
 * switch the ViewFlipper to its content child, mark event days as selected, and pass events to the
 * adapter. Month changes in the calendar ask the presenter for that month.
 */
package com.ralvevex.app13828.fragment.events.calendar

import android.content.Context
import com.ralvevex.app13828.base.fragment.BasePresenter
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.base.fragment.BaseFragment
import com.ralvevex.app13828.model.event.Event
import com.ralvevex.app13828.model.event.EventCalendarItem
import com.ralvevex.app13828.recycler.adapter.event.calendar.EventCalendarRecyclerAdapter
import com.ralvevex.app13828.util.extension.android.castActivity
import com.ralvevex.app13828.util.extension.android.colorizeBackgroundDrawableStroke
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.extension.android.visibleIf
import com.ralvevex.app13828.util.toast.showErrorToast
import com.ralvevex.app13828.view.EventCalendarView
import com.prolificinteractive.materialcalendarview.CalendarDay
import timber.log.Timber
import java.util.Calendar
import java.util.Locale

abstract class BaseEventCalendarFragment : BaseFragment(), EventCalendarContract.View {
    protected lateinit var presenter: EventCalendarContract.Presenter
    override fun getPresenter(): BasePresenter = presenter
    protected lateinit var menuController: MenuController
    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val viewFlipper: ViewFlipper by view(R.id.event_calendar_view_flipper)
    protected val calendarView: EventCalendarView by view(R.id.calendar)
    private val eventsRv: RecyclerView by view(R.id.events_recycler)

    /**
     * The context!! means first access must happen while attached. The one instance is tinted with
     * the brand colour and also handed to the decorator.
     */
    private val calendarCircleIconBg: Drawable? by lazy { ContextCompat.getDrawable(context!!, R.drawable.background_calendar_circle) }

    abstract val headerFontPath: String
    abstract val textFontPath: String
    abstract val layoutRes: Int
    abstract fun setToolbarTitle(title: String)
    abstract val recyclerAdapter: EventCalendarRecyclerAdapter

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        // onViewCreated passes menuController to the presenter, so it is set here, before any view
        // exists.
        menuController = castActivity(context, MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(layoutRes, container, false)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")

        // The presenter is lateinit, so getPresenter() throws if called before this line has run.
        presenter = EventCalendarPresenter(this, menuController)
        initCalendarView()
        initRecycler()

        val currentDate = Calendar.getInstance()
        presenter.loadEventsFullCalendar(currentDate.timeInMillis)
    }

    open fun initCalendarView() {
        calendarCircleIconBg?.colorizeBackgroundDrawableStroke(menuController.brandColor)
        with(calendarView) {
            // This block runs later on the UI thread. The month listener and decorator are
            // therefore not yet set when onViewCreated calls loadEventsFullCalendar.
            post {
                setSelectionColor(menuController.brandColor)
                setHeaderTextAppearance(android.R.style.TextAppearance_Medium)
                val currentDate = Calendar.getInstance()
                setCurrentDate(currentDate)
                setHeaderTextTypeFace(headerFontPath)
                setOnMonthChangedListener { _, date ->
                    val month = Calendar.getInstance(Locale.getDefault())
                    // Only the date fields are replaced, so the time of day is kept from
                    // getInstance.
                    month.set(date.year, date.month, date.day)
                    presenter.loadEventsCalendar(month.timeInMillis)
                }
                addDecorator(calendarCircleIconBg?.let {
                    CircleCalendarDecorator(it)
                })
            }
        }
    }

    private fun initRecycler() {
        // This tells RecyclerView that its own size does not change with adapter content.
        eventsRv.setHasFixedSize(true)
        eventsRv.layoutManager = LinearLayoutManager(eventsRv.context)
        eventsRv.adapter = recyclerAdapter
    }

    override fun onResume() {
        super.onResume()
        // The title is set on every resume, so it is applied again when the user comes back from
        // another screen.
        setToolbarTitle(getString(R.string.CALENDAR))
    }

    override fun onCalendarEventItemClick(eventId: Long) {
        Timber.d("onCalendarEventItemClick, eventId = $eventId")
        menuController.navigationController.goEventDetails(eventId)
    }

    override fun onLoadEventsCalendarSuccess(eventsCalendar: List<EventCalendarItem>) {
        with(viewFlipper) {
            // Index 1 is the second child of the flipper in the subclass layout.
            displayedChild = CONTENT_VIEW_CHILD_ID
        }
        // Event days are marked with the brand selection colour. Days are only added here and
        // never cleared, so items on the 3rd and 10th both stay highlighted after another month
        // loads.
        eventsCalendar.forEach {
            calendarView.setDateSelected(CalendarDay.from(it.day.toDate()), true)
        }

    }

    override fun onLoadEventsSuccess(events: List<Event>) {
        with(viewFlipper) {
            displayedChild = CONTENT_VIEW_CHILD_ID
        }
        // An empty list hides the recycler and leaves the adapter holding its earlier events.
        eventsRv.visibleIf(events.isNotEmpty())
        if(events.isNotEmpty()) {
            recyclerAdapter.setEvents(events)
        }
    }

    override fun onLoadEventsError(errorId: Int?, errorMsg: String?) {
        // The error case also shows the content child, so the flipper does not stay on another
        // child.
        context!!.showErrorToast(errorId, errorMsg)
        viewFlipper.displayedChild = CONTENT_VIEW_CHILD_ID
    }

    companion object {
        /**
         * The class literal is fixed, so subclasses share this same tag.
         */
        @JvmStatic val TAG: String = BaseEventCalendarFragment::class.java.simpleName
        private const val CONTENT_VIEW_CHILD_ID = 1
    }
}
