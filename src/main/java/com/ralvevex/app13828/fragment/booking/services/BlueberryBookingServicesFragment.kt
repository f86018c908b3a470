/*
 * Provides one concrete version of the services screen, with its own layout, adapter and toolbar
 * title setter. After the base setup it also styles the toolbar and status bar. newInstance puts
 * the category id and name into the arguments that the base onViewCreated reads.
 */
package com.ralvevex.app13828.fragment.booking.services

import android.os.Bundle
import android.view.View
import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.booking.bookingservice.BookingService
import com.ralvevex.app13828.recycler.adapter.booking.service.BlueberryBookingServiceAdapter
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.initEssentialStyleToolbarAndStatusBar
import timber.log.Timber

class BlueberryBookingServicesFragment : BaseBookingServicesFragment() {

    companion object {
        fun newInstance(categoryId: Int, categoryName: String): BlueberryBookingServicesFragment {
            val fragment = BlueberryBookingServicesFragment()

            fragment.arguments = Bundle().apply {
                putInt(EXTRA_CATEGORY_ID, categoryId)
                putString(EXTRA_CATEGORY_NAME, categoryName)
            }

            return fragment
        }
    }

    /**
     * Looked up from this variant's layout; only used for status bar styling.
     */
    private val statusBar by view<View>(R.id.view_status_bar)

    override fun getLayoutRes(): Int = R.layout.fragment_booking_service_blueberry

    /**
     * The adapter receives three callbacks: the base item click, the presenter's
     * additional-service toggle, and a continue action. The continue action opens the calendar
     * using the presenter's selected service id and its collected additional ids, and takes only
     * the title and description from the service it is given.
     */
    override fun recyclerAdapter(): BlueberryBookingServiceAdapter =
            BlueberryBookingServiceAdapter(menuController, onBookingServiceItemClick,
                    presenter::additionalServiceItemClick,
                    { service: BookingService ->
                        menuController.navigationController.goBookingCalendar(
                            presenter.serviceId,
                            service.title,
                            service.description,
                            presenter.additionalServiceIds
                        )
                    })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // Runs after super, so menuController and the bound views already exist.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

}
