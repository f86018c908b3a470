/*
 * Service row that extends the base binding with a horizontal list of additional services, a
 * duration/price line and a next button. Each bind attaches a fresh AdditionalServiceAdapter fed
 * with the service's additional services. It also animates the additional-services container open
 * or closed from the selection flag and wires the button to report the bound service. Item clicks
 * in the nested list go to the supplied (Int, Boolean) listener.
 */
package com.ralvevex.app13828.recycler.holder.booking.service

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.booking.bookingservice.BookingService
import com.ralvevex.app13828.recycler.adapter.booking.service.additionalservice.AdditionalServiceAdapter
import com.ralvevex.app13828.recycler.decoration.HorizontalSpaceItemDecoration
import com.ralvevex.app13828.util.colorizeButtons
import com.ralvevex.app13828.util.extension.android.visibleIf

class BlueberryBookingServiceViewHolder(root: View,
                                        menuController: MenuController,
                                        private val onAdditionalServiceItemClickListener: (Int, Boolean) -> Unit,
                                        private val onBookingServiceNextButtonClickListener: (BookingService) -> Unit
) : BaseBookingServiceViewHolder(root, menuController) {

    companion object {

        /**
         * Target scaleY values for the container: full height when selected, collapsed to zero
         * when not.
         */
        private const val SHOW_SCALE_VALUE = 1F
        private const val HIDE_SCALE_VALUE = 0F
    }

    private lateinit var recyclerAdapter: AdditionalServiceAdapter

    private val timePriceView = root.findViewById<TextView>(R.id.booking_service_time_price)
    private val additionalServicesContainer = root.findViewById<LinearLayout>(R.id.container_additional_services)
    private val recyclerAdditionalServices = root.findViewById<RecyclerView>(R.id.recycler_additional_services)
    private val nextBtn = root.findViewById<Button>(R.id.next_button)

    override fun bind(bookingService: BookingService, isSelected: Boolean) {
        super.bind(bookingService, isSelected)
        with(bookingService) {
            initRecyclerView(bookingService)
            initAdditionalServiceContainer(isSelected)
            fillData(bookingService)

            colorizeButtons(menuController.brandColor, nextBtn)
            // The listener is replaced on each bind so a recycled row reports the service it
            // currently shows.
            nextBtn.setOnClickListener { onBookingServiceNextButtonClickListener.invoke(bookingService) }
        }
    }

    private val priceDurationString: String
        get() = formattedDuration + "/" + formattedPrice

    private fun fillData(bookingService: BookingService) {
        // With an empty price only the duration shows; otherwise duration D and price P give
        // "D/P".
        timePriceView.text = if (formattedPrice.isNotEmpty()) priceDurationString else formattedDuration
        recyclerAdapter.setAdditionalServices(bookingService.additionalServices)
    }

    private fun initRecyclerView(bookingService: BookingService) {
        recyclerAdditionalServices.setHasFixedSize(true)

        with(recyclerAdditionalServices.context) {
            recyclerAdditionalServices.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            // A new adapter is created on every bind, so the nested list starts from the current
            // service's data rather than a recycled row's.
            recyclerAdapter = AdditionalServiceAdapter(menuController, onAdditionalServiceItemClickListener)

            // The holder is bound repeatedly, and without this check each bind would add another
            // spacing decoration and widen the gaps.
            if (recyclerAdditionalServices.itemDecorationCount == 0) {
                recyclerAdditionalServices.addItemDecoration(HorizontalSpaceItemDecoration(this))
            }
        }

        recyclerAdditionalServices.adapter = recyclerAdapter
        recyclerAdapter.setAdditionalServices(bookingService.additionalServices)
    }

    private fun initAdditionalServiceContainer(isSelected: Boolean) {
        // Visibility is applied in the start action, when the scale animation begins, not when it
        // ends.
        additionalServicesContainer.animate()
                .scaleY(if (isSelected) SHOW_SCALE_VALUE else HIDE_SCALE_VALUE)
                .withStartAction {
                    additionalServicesContainer.visibleIf(isSelected)
                }
                .start()
    }
}
