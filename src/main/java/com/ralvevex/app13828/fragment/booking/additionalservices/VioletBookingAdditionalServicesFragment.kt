/*
 * Shows one booking service with its title, image or placeholder, duration and price, plus a list
 * of extras the user can tick before going on to the booking calendar. newInstance puts the
 * service into the fragment arguments, and onViewCreated reads it back, builds the presenter,
 * wires the next button, sets up the list and fills the views, in that order. Ticks in the list
 * update the presenter's selection. The next button sends the service ID, title, description and
 * selected extra IDs to navigation.
 */
package com.ralvevex.app13828.fragment.booking.additionalservices

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.base.fragment.BaseFragment
import com.ralvevex.app13828.model.booking.bookingservice.BookingService
import com.ralvevex.app13828.recycler.adapter.booking.service.additionalservice.AdditionalServiceAdapter
import com.ralvevex.app13828.recycler.decoration.VerticalSpaceItemDecoration
import com.ralvevex.app13828.util.initActionBar
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.extension.android.visibleIf
import com.ralvevex.app13828.util.stylefactory.violetDreamsButton
import timber.log.Timber

class VioletBookingAdditionalServicesFragment : BaseFragment(), BookingAdditionalServicesContract.View {

    private lateinit var menuController: MenuController
    private lateinit var presenter: BookingAdditionalServicesContract.Presenter

    private val toolbar: Toolbar by view(R.id.toolbar)
    private val titleTv: TextView by view(R.id.additional_service_title)
    private val imageView: ImageView by view(R.id.additional_service_image)
    private val placeholderIv: ImageView by view(R.id.placeholder)
    private val durationTv: TextView by view(R.id.booking_additional_service_duration)
    private val priceTv: TextView by view(R.id.booking_additional_service_price)
    private val additionalServicesRv: RecyclerView by view(R.id.recycler_additional_services)
    private val nextBtn: Button by view(R.id.next_button)

    private lateinit var additionalRecyclerAdapter: AdditionalServiceAdapter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The hosting activity must implement MenuController or this cast throws. Later steps use
        // it for currency, image loading, navigation and button styling.
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(R.layout.fragment_booking_additional_services_violet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        menuController.initActionBar(toolbar)

        // If the argument is missing, this whole block is skipped and the lateinit presenter and
        // adapter are never set.
        arguments?.getParcelable<BookingService>(EXTRA_BOOKING_SERVICE)?.let {
            // The presenter must exist before initViews and initAdditionalRecyclerView bind to it,
            // and the adapter must exist before fillViews hands it the extras.
            presenter = BookingAdditionalServicesPresenter(menuController, it)
            initViews(it)
            initAdditionalRecyclerView()
            fillViews(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // Blanks the toolbar title each time the fragment resumes.
        toolbar.title = ""
    }

    override fun getPresenter(): BookingAdditionalServicesContract.Presenter {
        return presenter
    }

    private fun initViews(bookingService: BookingService) {
        nextBtn.apply {
            background = violetDreamsButton(resources, menuController.brandColor)

            setOnClickListener {
                Timber.d("onNextButtonClick")
                // Reads additionalServiceIds when the button is clicked, so it passes the IDs
                // ticked so far. That list may be empty.
                menuController.navigationController.goBookingCalendar(presenter.serviceId, bookingService.title,
                        bookingService.description, presenter.additionalServiceIds)
            }
        }
    }

    private fun initAdditionalRecyclerView() {
        additionalServicesRv.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // The adapter receives the presenter's additionalServiceItemClick as a function
            // reference, so each tick or untick updates the presenter's list directly.
            additionalRecyclerAdapter = AdditionalServiceAdapter(menuController, presenter::additionalServiceItemClick)
            addItemDecoration(VerticalSpaceItemDecoration(context))
            adapter = additionalRecyclerAdapter
        }
    }

    private fun fillViews(bookingService: BookingService) {
        titleTv.text = bookingService.title

        // A null or an empty image string both count as no image. In that case the placeholder is
        // shown and no download starts.
        val hasImage = !bookingService.image.isNullOrEmpty()

        placeholderIv.visibleIf(!hasImage)

        imageView.visibleIf(hasImage)
        if (hasImage) {
            menuController.imageDownloader.downloadArtyGeekImage(imageView,
                    bookingService.image)
        }
        durationTv.text = presenter.getFormattedDuration(bookingService.duration)
        priceTv.text = presenter.getFormattedPrice(bookingService.prices)
        // Hands the service's extras to the adapter, which is the list the user ticks from.
        additionalRecyclerAdapter.setAdditionalServices(bookingService.additionalServices)
    }

    /**
     * Returning false tells the host that the drawer option is off for this screen.
     */
    override fun isDrawerEnabled(): Boolean {
        return false
    }

    companion object {
        private const val EXTRA_BOOKING_SERVICE = "EXTRA_BOOKING_SERVICE"

        val TAG: String = VioletBookingAdditionalServicesFragment::class.java.simpleName

        /**
         * The service goes into the arguments bundle under EXTRA_BOOKING_SERVICE, the same key
         * onViewCreated reads. This means the fragment can be recreated with its service.
         */
        fun newInstance(bookingService: BookingService): VioletBookingAdditionalServicesFragment {
            val args = Bundle()
            args.putParcelable(EXTRA_BOOKING_SERVICE, bookingService)

            val fragment = VioletBookingAdditionalServicesFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
