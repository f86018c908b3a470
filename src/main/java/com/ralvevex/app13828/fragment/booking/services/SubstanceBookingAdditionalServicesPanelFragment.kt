/*
 * Bottom-sheet panel that lists a category's additional services in a horizontal row, with a Next
 * button below. The host must call setAdditions, which stores the services, category name and
 * description in the arguments, and set all three listeners before the view is created. The
 * lateinit listener fields are read during view setup and on dismiss, and throw if still unset.
 * onAttach takes the MenuController from the hosting activity, and both the adapter and the button
 * background need it. Item taps go to the additional-service listener, Next passes categoryName
 * and description on, and dismissal reports a collapse.
 */
package com.ralvevex.app13828.fragment.booking.services

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.booking.AdditionalService
import com.ralvevex.app13828.recycler.adapter.booking.service.additionalservice.AdditionalServiceAdapter
import com.ralvevex.app13828.recycler.decoration.HorizontalSpaceItemDecoration
import com.ralvevex.app13828.util.extension.android.castActivity
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.stylefactory.substanceButtonBg
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import timber.log.Timber

class SubstanceBookingAdditionalServicesPanelFragment : BottomSheetDialogFragment() {

    private val additionalServicesRv: RecyclerView by view(R.id.recycler_additional_services)
    private val nextBtn: Button by view(R.id.next_button)

    /**
     * These lateinit fields are filled only by the public setters, so each must be called before
     * the view is created or the dialog is dismissed.
     */
    private lateinit var onBookingServiceNextButtonClickListener: OnBookingServiceNextButtonClickListener
    private lateinit var onAdditionalServiceItemClickListener: OnAdditionalServiceItemClickListener
    private lateinit var onPanelCollapsedListener: OnPanelCollapsedListener
    private lateinit var additionalRecyclerAdapter: AdditionalServiceAdapter
    private lateinit var description: String
    private lateinit var categoryName: String
    private lateinit var menuController: MenuController

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_booking_additional_services_panel, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs before the arguments are read because it creates additionalRecyclerAdapter,
        // which the arguments block below fills.
        initAdditionalRecyclerView()
        // The category name is required; if setAdditions was never called, arguments is null and
        // the double-bang throws here.
        categoryName = arguments!!.getString(EXTRA_CATEGORY_NAME)!!
        // Falls back to the given default when no description was stored.
        description = arguments!!.getString(EXTRA_DESCRIPTION, "")
        nextBtn.background = substanceButtonBg(nextBtn.resources, menuController.brandGradient)
        nextBtn.setOnClickListener { onBookingServiceNextButtonClickListener.onBookingServiceNextButtonClicked(categoryName, description) }
        arguments?.let {
            val array = it.getParcelableArrayList<AdditionalService>(EXTRA_ADDITIONAL_SERVICES)
            // A missing service list becomes an empty list, so the adapter always receives a
            // non-null list.
            additionalRecyclerAdapter.setAdditionalServices(array?.toList() ?: emptyList())
            // Called after the new list is set, so it acts on the services just supplied.
            additionalRecyclerAdapter.unSelectAll()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Every dismissal, including swiping the sheet away, notifies the collapse listener.
        onPanelCollapsedListener.onPanelCollapsed()
    }

    private fun initAdditionalRecyclerView() {
        additionalServicesRv.setHasFixedSize(true)
        val context = additionalServicesRv.context
        additionalServicesRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // The bound method reference reads onAdditionalServiceItemClickListener now, so the
        // listener must already be set. Replacing it later does not change the adapter's callback.
        additionalRecyclerAdapter = AdditionalServiceAdapter(menuController, onAdditionalServiceItemClickListener::onAdditionalServiceItemClick)
        additionalServicesRv.addItemDecoration(HorizontalSpaceItemDecoration(context))
        additionalServicesRv.adapter = additionalRecyclerAdapter
    }

    fun setOnNextButtonClickListener(onBookingServiceNextButtonClickListener: OnBookingServiceNextButtonClickListener) {
        this.onBookingServiceNextButtonClickListener = onBookingServiceNextButtonClickListener
    }

    fun setOnAdditionalServiceClickListener(onAdditionalServiceItemClickListener: OnAdditionalServiceItemClickListener) {
        this.onAdditionalServiceItemClickListener = onAdditionalServiceItemClickListener
    }

    fun setOnPanelCollapsedListener(onPanelCollapsedListener: OnPanelCollapsedListener) {
        this.onPanelCollapsedListener = onPanelCollapsedListener
    }

    /**
     * Only writes the arguments, which are read in onViewCreated, so it must be called before the
     * fragment's view is created.
     */
    fun setAdditions(additionalServices: List<AdditionalService>, categoryName: String, description: String) {
        arguments = Bundle().apply {
            // The cast needs the caller to pass a list whose runtime type is an ArrayList; any
            // other List implementation throws here.
            putParcelableArrayList(EXTRA_ADDITIONAL_SERVICES, additionalServices as ArrayList<AdditionalService>)
            putString(EXTRA_CATEGORY_NAME, categoryName)
            putString(EXTRA_DESCRIPTION, description)
        }
    }

    companion object {
        val TAG = SubstanceBookingAdditionalServicesPanelFragment::class.java.simpleName

        private const val EXTRA_CATEGORY_NAME = "EXTRA_CATEGORY_NAME"
        private const val EXTRA_DESCRIPTION = "EXTRA_DESCRIPTION"

        private const val EXTRA_ADDITIONAL_SERVICES = "EXTRA_ADDITIONAL_SERVICES"

        /**
         * Returns a fragment with no arguments; setAdditions and the listener setters supply
         * everything else.
         */
        fun newInstance() = SubstanceBookingAdditionalServicesPanelFragment()
    }

    interface OnBookingServiceNextButtonClickListener {
        fun onBookingServiceNextButtonClicked(categoryName: String, description: String)
    }

    interface OnAdditionalServiceItemClickListener {
        fun onAdditionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean)
    }

    interface OnPanelCollapsedListener {
        fun onPanelCollapsed()
    }

}
