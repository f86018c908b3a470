/*
 * A booking calendar screen built on BaseTimeSelectableBookingCalendarFragment, supplying a violet
 * layout, adapters and colors. After the base onViewCreated runs, the toolbar and status bar are
 * set up and several views are tinted with the brand color from menuController. The staff and date
 * adapter getters create a new adapter on every read, while the times recycler stores its adapter
 * in bookingTimesAdapter. newInstance puts the service id, category name, description and
 * additional service ids into the arguments bundle.
 */
package com.ralvevex.app13828.fragment.booking.calendar.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.ralvevex.app13828.R
import com.ralvevex.app13828.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app13828.recycler.adapter.booking.date.VioletBookingDateAdapter
import com.ralvevex.app13828.recycler.adapter.booking.staff.VioletBookingStaffAdapter
import com.ralvevex.app13828.recycler.adapter.booking.time.VioletBookingTimeAdapter
import com.ralvevex.app13828.util.initVioletToolbarAndStatusBar
import com.ralvevex.app13828.util.extension.android.colorizeDrawable
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.stylefactory.violetDreamsButton

class VioletBookingCalendarFragment : BaseTimeSelectableBookingCalendarFragment(), BookingCalendarContract.SubstanceView {

    private val statusBar: View by view(R.id.status_bar)
    private val backgroundView: View by view(R.id.background_view)
    private val emptyLabel: TextView by view(R.id.empty_label)

    override val layoutRes: Int get() {
        return R.layout.fragment_booking_calendar_violet
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs the base setup first, because the lines below use toolbar, the arrows, datesRv and
        // nextBtn, which are declared in the base class.
        super.onViewCreated(view, savedInstanceState)
        initVioletToolbarAndStatusBar(menuController, toolbar, statusBar)
        initViews()
    }

    fun initViews() {
        arrowLeft.drawable.colorizeDrawable(Color.WHITE)
        arrowRight.drawable.colorizeDrawable(Color.WHITE)
        val brandColor = menuController.brandColor
        backgroundView.setBackgroundColor(brandColor)
        datesRv.setBackgroundColor(brandColor)
        emptyLabel.setBackgroundColor(brandColor)
        nextBtn.background = resources.violetDreamsButton(menuController.brandColor)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    /**
     * This is a computed getter, so each read builds a fresh adapter around the current
     * onBookingStaffItemClick.
     */
    override val staffAdapter: VioletBookingStaffAdapter get() {
        return VioletBookingStaffAdapter(menuController, onBookingStaffItemClick)
    }

    override val datesAdapter: VioletBookingDateAdapter get() {
        return VioletBookingDateAdapter(onBookingDateClick)
    }

    override fun initTimesRecycler() {
        // Times scroll as a vertical list in normal order.
        timesRv.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        bookingTimesAdapter = VioletBookingTimeAdapter(menuController, onBookingTimeClick)
        timesRv.adapter = bookingTimesAdapter
    }

    companion object {
        val TAG: String = VioletBookingCalendarFragment::class.java.simpleName

        fun newInstance(serviceId: Int,
                        categoryName: String,
                        description: String?,
                        additionalServiceIds: List<Int>): VioletBookingCalendarFragment {
            return VioletBookingCalendarFragment().apply {
                this@apply.arguments = Bundle().apply {
                    putInt("EXTRA_SERVICE_ID", serviceId)
                    putString("EXTRA_SERVICE_CATEGORY_NAME", categoryName)
                    putString("EXTRA_DESCRIPTION", description)
                    // Copies the list because putIntegerArrayList needs an ArrayList; an empty
                    // list is stored as an empty one.
                    putIntegerArrayList("EXTRA_ADDITIONAL_SERVICE_IDS", ArrayList(additionalServiceIds))
                }
            }
        }
    }
}
