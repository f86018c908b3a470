/*
 * Shows the booking services list in the Violet style. A tapped service always gets the base click
 * handling first. If it has add-ons, the app then opens a separate add-ons screen instead of a
 * panel. The toolbar and status bar are set up once the view exists.
 */
package com.ralvevex.app13828.fragment.booking.services

import android.os.Bundle
import android.view.View
import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.booking.bookingservice.BookingService
import com.ralvevex.app13828.recycler.adapter.booking.service.VioletBookingServiceAdapter
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.initVioletToolbarAndStatusBar
import timber.log.Timber

class VioletBookingServicesFragment : BaseBookingServicesFragment() {

    private val statusBar: View by view(R.id.status_bar)

    /**
     * This runs the base handling before the add-on check, the reverse of the Substance fragment,
     * and the presenter's add-ons are not cleared here.
     */
    override val onBookingServiceItemClick: (BookingService, Int) -> Unit = { bookingService: BookingService, clickedPosition: Int ->
        super.onBookingServiceItemClick(bookingService, clickedPosition)
        if (bookingService.additionalServices.isNotEmpty()) {
            menuController.navigationController.goBookingAdditionalServices(bookingService)
        }
    }

    override fun recyclerAdapter() = VioletBookingServiceAdapter(menuController, onBookingServiceItemClick)

    override fun setToolbarTitle(title: String) {
        toolbar.setTitle(title)
    }

    override fun getLayoutRes() = R.layout.fragment_booking_service_violet

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        initVioletToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    companion object {
        /**
         * Uses the same argument keys as the Substance factory, so either fragment can be built
         * from the same category id and name.
         */
        fun newInstance(categoryId: Int, categoryName: String): VioletBookingServicesFragment {
            val bookingServicesFragment = VioletBookingServicesFragment()
            val b = Bundle()
            b.putInt("EXTRA_CATEGORY_ID", categoryId)
            b.putString("EXTRA_CATEGORY_NAME", categoryName)
            bookingServicesFragment.arguments = b
            return bookingServicesFragment
        }
    }
}
