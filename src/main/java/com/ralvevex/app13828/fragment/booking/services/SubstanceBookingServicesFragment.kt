/*
 * Shows the booking services list in the Substance style and, when a tapped service has add-ons,
 * opens a panel over the list to choose them. A tap clears the presenter's add-ons, shows the
 * panel with that service's add-ons, title and description, then runs the base click handling. The
 * panel calls back into this fragment: add-on toggles go to the presenter, Next opens the calendar
 * and closes the panel, and collapsing resets the presenter and the list selection. The panel is
 * built in onViewCreated, so it must exist before any item tap reaches the click handler.
 */
package com.ralvevex.app13828.fragment.booking.services

import android.os.Bundle
import android.view.View
import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.booking.bookingservice.BookingService
import com.ralvevex.app13828.recycler.adapter.booking.service.SubstanceBookingServiceAdapter
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.initSubstanceToolbar
import com.ralvevex.app13828.view.substance.SubstanceToolbarLayout
import timber.log.Timber

class SubstanceBookingServicesFragment : BaseBookingServicesFragment(), SubstanceBookingAdditionalServicesPanelFragment.OnBookingServiceNextButtonClickListener,
        SubstanceBookingAdditionalServicesPanelFragment.OnAdditionalServiceItemClickListener, SubstanceBookingAdditionalServicesPanelFragment.OnPanelCollapsedListener {

    private lateinit var additionalServicePanelFragment: SubstanceBookingAdditionalServicesPanelFragment

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    /**
     * A service with no add-ons skips the panel and only runs the base handling, which runs after
     * the panel logic in every case.
     */
    override val onBookingServiceItemClick: (BookingService, Int) -> Unit = { bookingService: BookingService, clickedPosition: Int ->
        if (bookingService.additionalServices.isNotEmpty()) {
            // Clears add-ons left from an earlier service so they are not sent to the calendar
            // with this one.
            presenter.clearAdditionalServices()

            additionalServicePanelFragment.let {
                // A second tap while the panel is already added does not show it again or replace
                // its contents.
                if (!it.isAdded) {
                    val fm = menuController.activity.supportFragmentManager
                    it.show(fm, SubstanceBookingAdditionalServicesPanelFragment.TAG)
                    it.setAdditions(bookingService.additionalServices, bookingService.title, bookingService.description)
                }
            }
        }
        super.onBookingServiceItemClick(bookingService, clickedPosition)
    }

    override fun recyclerAdapter() = SubstanceBookingServiceAdapter(menuController, onBookingServiceItemClick)

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun getLayoutRes() = R.layout.fragment_booking_service_substance

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)

        // A new panel is built each time the view is created, with this fragment set as its Next,
        // add-on and collapse listener.
        additionalServicePanelFragment = SubstanceBookingAdditionalServicesPanelFragment.newInstance().also {
            it.setOnNextButtonClickListener(this)
            it.setOnAdditionalServiceClickListener(this)
            it.setOnPanelCollapsedListener(this)
        }
    }

    override fun onBookingServiceNextButtonClicked(categoryName: String, description: String) {
        // The calendar screen takes the service and add-on ids held by the presenter before the
        // panel closes, since closing it clears them (onPanelCollapsed).
        menuController.navigationController.goBookingCalendar(presenter.serviceId, categoryName, description, presenter.additionalServiceIds)
        additionalServicePanelFragment.dismiss()
    }

    override fun onAdditionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean) {
        presenter.additionalServiceItemClick(additionalServiceId, isAdd)
    }

    /**
     * Sets serviceId to -1 and unselects every row, so the presenter and the list both show no
     * chosen service after the panel closes.
     */
    override fun onPanelCollapsed() {
        Timber.d("onPanelCollapsed")
        presenter.clearAdditionalServices()
        presenter.serviceId = -1
        recyclerAdapter.unSelectAll()
    }

    companion object {
        /**
         * The id and name go in the arguments bundle under fixed keys, so Android restores them
         * when it recreates the fragment.
         */
        fun newInstance(categoryId: Int, categoryName: String): SubstanceBookingServicesFragment {
            val bookingServicesFragment = SubstanceBookingServicesFragment()
            val b = Bundle()
            b.putInt("EXTRA_CATEGORY_ID", categoryId)
            b.putString("EXTRA_CATEGORY_NAME", categoryName)
            bookingServicesFragment.arguments = b
            return bookingServicesFragment
        }
    }
}
