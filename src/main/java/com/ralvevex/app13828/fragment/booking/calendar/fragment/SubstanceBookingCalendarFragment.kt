/*
 * Supplies the concrete layout, toolbar, button styling and adapters for the time-selectable
 * booking calendar. It builds the staff, date and time adapters and hands them the click handlers
 * inherited from the base fragment, so selections flow back through the base class to the
 * presenter. The times adapter it creates is also stored in the base class's lateinit field.
 * newInstance packs the service id, category name, description and additional service ids into the
 * fragment arguments.
 */
package com.ralvevex.app13828.fragment.booking.calendar.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.ralvevex.app13828.R
import com.ralvevex.app13828.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app13828.recycler.adapter.booking.date.SubstanceBookingDateAdapter
import com.ralvevex.app13828.recycler.adapter.booking.staff.SubstanceBookingStaffAdapter
import com.ralvevex.app13828.recycler.adapter.booking.time.SubstanceBookingTimeAdapter
import com.ralvevex.app13828.recycler.decoration.BookingSubstanceSpaceItemDecoration
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.extension.android.visibleIf
import com.ralvevex.app13828.util.initSubstanceToolbar
import com.ralvevex.app13828.util.stylefactory.substanceButtonBg
import com.ralvevex.app13828.view.substance.SubstanceToolbarLayout

import timber.log.Timber

class SubstanceBookingCalendarFragment : BaseTimeSelectableBookingCalendarFragment(), BookingCalendarContract.SubstanceView {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    private val labelStaff: TextView by view(R.id.label_staff)

    override val layoutRes = R.layout.fragment_booking_calendar_substance

    // region Lifecycle

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // Runs after super.onViewCreated so the toolbar and menu controller set up by the base
        // class are already in place.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)

        with(nextBtn) {
            // Gives the next button a background built from the brand gradient held by the menu
            // controller.
            background = substanceButtonBg(resources, menuController.brandGradient)
        }
    }

    // endregion

    // region Init

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    /**
     * Because this is a getter, every read constructs a new adapter instead of returning a cached
     * one.
     */
    override val staffAdapter get() = SubstanceBookingStaffAdapter(menuController, onBookingStaffItemClick)

    override val datesAdapter get() = SubstanceBookingDateAdapter(onBookingDateClick)

    override fun initViewsByAdditionalServiceIds(serviceId: Int, additionalServiceIds: List<Int>) {
        super.initViewsByAdditionalServiceIds(serviceId, additionalServiceIds)
        // The staff label is shown only when there are no additional services; for example, an
        // empty list shows it and a list such as [4] hides it.
        labelStaff.visibleIf(additionalServiceIds.isEmpty())
    }

    override fun initTimesRecycler() {
        with(timesRv) {
            setHasFixedSize(true)
            addItemDecoration(BookingSubstanceSpaceItemDecoration(context))
            // The time slots scroll sideways in a single row.
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            // Stores the adapter in the base class field before it is attached, so the time click
            // and reset handlers have something to act on.
            bookingTimesAdapter = SubstanceBookingTimeAdapter(menuController, onBookingTimeClick)
            adapter = bookingTimesAdapter
        }
    }

    // endregion

    companion object {

        val TAG: String = SubstanceBookingCalendarFragment::class.java.simpleName

        fun newInstance(serviceId: Int,
                        categoryName: String,
                        description: String?,
                        additionalServiceIds: List<Int>): SubstanceBookingCalendarFragment {
            val fragment = SubstanceBookingCalendarFragment()
            val extras = Bundle()
            extras.putInt("EXTRA_SERVICE_ID", serviceId)
            extras.putString("EXTRA_SERVICE_CATEGORY_NAME", categoryName)
            extras.putString("EXTRA_DESCRIPTION", description)
            // The list is copied into an ArrayList because putIntegerArrayList accepts only that
            // type; the description may be null and is stored as null.
            extras.putIntegerArrayList("EXTRA_ADDITIONAL_SERVICE_IDS", ArrayList(additionalServiceIds))
            fragment.arguments = extras
            return fragment
        }
    }
}
