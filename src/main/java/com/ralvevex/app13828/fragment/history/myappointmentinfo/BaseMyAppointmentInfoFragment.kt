/*
 * Shows the details of one appointment on a screen that subclasses customize with their own
 * layout, toolbar, divider drawable and amount texts. The appointment id arrives in the bundle
 * from getArgumentsBundle. onViewCreated wires up the views and the presenter, then asks the
 * presenter for the appointment. The onAppointmentReceived callback switches the flipper to the
 * content and fills it. Declining goes through a confirmation dialog to the presenter, and
 * onAppointmentDeclined deletes the calendar entry before closing the screen. The appointment
 * property is assigned only in initContent, so anything reading it, such as the decline click
 * handler, works only after the first response has arrived.
 */
package com.ralvevex.app13828.fragment.history.myappointmentinfo

import android.content.Context
import com.ralvevex.app13828.base.fragment.BasePresenter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.base.fragment.BaseFragment
import com.ralvevex.app13828.model.history.appointment.AppointmentService
import com.ralvevex.app13828.model.history.appointment.AppointmentStaff
import com.ralvevex.app13828.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app13828.model.history.appointment.appointmentmodel.AppointmentStatus
import com.ralvevex.app13828.model.history.appointment.appointmentmodel.setStatusCancelled
import com.ralvevex.app13828.recycler.adapter.profile.MyBookingServiceAdapter
import com.ralvevex.app13828.recycler.adapter.profile.MyBookingStaffAdapter
import com.ralvevex.app13828.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app13828.util.CalendarHelper
import com.ralvevex.app13828.util.builder.ConfirmationDialogBuilder
import com.ralvevex.app13828.util.extension.android.gone
import com.ralvevex.app13828.util.extension.android.isVisible
import com.ralvevex.app13828.util.extension.android.showInfoToast
import com.ralvevex.app13828.util.extension.android.showSuccessToast
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.extension.android.visibleIf
import com.ralvevex.app13828.util.getDefaultDate
import com.ralvevex.app13828.util.msToHours
import com.ralvevex.app13828.util.toast.showErrorToast

import timber.log.Timber

/**
 * Subclasses must supply getLayoutId, initToolbar, drawableDividerId and both amount texts. The
 * amount texts are read each time content is filled, not when the fragment is created.
 */
abstract class BaseMyAppointmentInfoFragment: BaseFragment(), BaseMyAppointmentInfoContract.View {

    companion object {
        private const val APPOINTMENT_ID_EXTRA = "APPOINTMENT_ID_EXTRA"

        val TAG: String = BaseMyAppointmentInfoFragment::class.java.simpleName

        /**
         * onViewCreated reads the id back with the same key and calls arguments!!, so a fragment
         * created without any arguments bundle crashes there.
         */
        fun getArgumentsBundle(appointmentId: Int): Bundle {
            val bundle = Bundle()
            bundle.putInt(APPOINTMENT_ID_EXTRA, appointmentId)
            return bundle
        }

        /**
         * Index of the ViewFlipper child that holds the details. Both the success path and the
         * error path switch to it.
         */
        private const val CONTENT_CHILD = 1
    }

    private val viewFlipper by view<ViewFlipper>(R.id.view_flipper)
    private val appointmentIdTv by view<TextView>(R.id.appointment_id)
    private val appointmentDateTv by view<TextView>(R.id.appointment_date)
    private val depositAmountTv by view<TextView>(R.id.deposit_amount)
    private val discountAmountTv by view<TextView>(R.id.discount_amount)
    private val declineBookingBtn by view<Button>(R.id.decline_booking_button)

    protected val toolbar by view<Toolbar>(R.id.toolbar)
    private val serviceRv by view<RecyclerView>(R.id.service_recycler)
    private val staffRv by view<RecyclerView>(R.id.staff_recycler)

    /**
     * Assigned in onViewCreated, so calling getPresenter before that throws, because the property
     * is lateinit.
     */
    private lateinit var presenter: BaseMyAppointmentInfoContract.Presenter

    override fun getPresenter(): BasePresenter = presenter

    protected lateinit var appointment: AppointmentModel
    protected lateinit var menuController: MenuController

    private lateinit var recyclerAdapterService: MyBookingServiceAdapter
    private lateinit var recyclerAdapterStaff: MyBookingStaffAdapter

    private lateinit var calendarHelper: CalendarHelper

    protected abstract val drawableDividerId: Int

    protected abstract val depositAmountText: String
    protected abstract val discountAmountText: String

    abstract fun getLayoutId(): Int
    protected abstract fun initToolbar()

    override fun isDrawerEnabled() = false

    /**
     * The hosting activity must implement MenuController, or this cast throws ClassCastException.
     * The controller is needed later by the adapters, the decline button, the dialog and the
     * presenter.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(getLayoutId(), container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // If the bundle exists but lacks the key, getInt returns 0 and the presenter is asked for
        // id 0.
        val appointmentId = arguments!!.getInt(APPOINTMENT_ID_EXTRA)
        calendarHelper = CalendarHelper(this)
        // initToolbar runs before setToolbarTitle, so any title a subclass sets there is
        // overwritten with the APPOINTMENTS string.
        initToolbar()
        setToolbarTitle()
        initRecyclers()
        initDeclineButton()
        // The presenter is created and queried only after the recyclers and the decline listener
        // exist, so a response can be shown as soon as it arrives.
        presenter = BaseMyAppointmentInfoPresenter(this, menuController)
        presenter.requestAppointmentInfo(appointmentId)
    }

    private fun setToolbarTitle() {
        toolbar.setTitle(R.string.APPOINTMENTS)
    }

    private fun initRecyclers() {
        serviceRv.layoutManager = LinearLayoutManager(serviceRv.context)
        // Both lists use the same divider drawable supplied by the subclass.
        serviceRv.addItemDecoration(LineDividerItemDecorator(ContextCompat.getDrawable(serviceRv.context!!, drawableDividerId)))
        recyclerAdapterService = MyBookingServiceAdapter(menuController)
        serviceRv.adapter = recyclerAdapterService

        staffRv.layoutManager = LinearLayoutManager(staffRv.context)
        staffRv.addItemDecoration(LineDividerItemDecorator(ContextCompat.getDrawable(staffRv.context!!, drawableDividerId)))
        recyclerAdapterStaff = MyBookingStaffAdapter(menuController)
        staffRv.adapter = recyclerAdapterStaff
    }

    private fun initDeclineButton() {
        val mainTemplate = menuController.mainTemplate
        mainTemplate.initButton(declineBookingBtn, menuController)

        declineBookingBtn.setOnClickListener {
            // isAbleToCancel picks between the confirmation dialog and a toast that states the
            // cancellation window.
            if (appointment.isAbleToCancel()) {
                showWouldLikeToDeclineDialog()
            } else {
                showCantDeclineToast()
            }
        }
    }

    protected open fun initContent(response: AppointmentModel) {
        appointment = response

        appointmentIdTv.text = getString(R.string.ORDER_ID_WITH_NUMBER, response.getBookingId().toString())
        appointmentDateTv.text = getString(R.string.ORDER_DATE_WITH_TEXT, getDefaultDate(response.getBookingDate()))
        initRecyclerServices(response.getAppointmentServices())
        initRecyclerStaff(response.getAppointmentStaffs())
        depositAmountTv.text = depositAmountText
        discountAmountTv.text = discountAmountText
        // Decline is offered only while the status is BOOKED, and this is recomputed on every call
        // to initContent.
        declineBookingBtn.visibleIf(response.getStatus() == AppointmentStatus.BOOKED)
    }

    private fun initRecyclerServices(appointmentServices: List<AppointmentService>?) {
        // The service list is passed on as given, even when null or empty, whereas the staff list
        // hides its RecyclerView in that case.
        recyclerAdapterService.setModelList(appointmentServices)
    }

    private fun initRecyclerStaff(appointmentStaffs: List<AppointmentStaff>?) {
        if (appointmentStaffs.isNullOrEmpty()) {
            staffRv.gone()
        } else {
            staffRv.isVisible()
            recyclerAdapterStaff.setModelList(appointmentStaffs)
        }
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        // Showing the content child first means a failed request still leaves the flipper on the
        // content layout, with whatever it held before.
        viewFlipper.displayedChild = CONTENT_CHILD
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun onAppointmentDeclined(appointmentModel: AppointmentModel) {
        Timber.d("onAppointmentDeclined")
        // The success toast, the status change and the back navigation all run only inside the
        // callback given to calendarHelper, so they happen after the calendar step finishes.
        calendarHelper.requestPermissionAndDeleteFromAndroidCalendar(appointmentModel) {
            showSuccessToast(R.string.APPOINTMENT_WAS_DECLINED)
            // This updates the fragment's own appointment property, not the appointmentModel
            // argument passed to this method.
            appointment.setStatusCancelled()
            activity!!.onBackPressed()
        }
    }

    override fun onAppointmentReceived(response: AppointmentModel) {
        viewFlipper.displayedChild = CONTENT_CHILD
        initContent(response)
    }

    private fun showWouldLikeToDeclineDialog() {
        Timber.d("showWouldLikeToDeclineDialog")
        ConfirmationDialogBuilder(context!!, menuController)
                .setDescription(R.string.WOULD_LIKE_TO_DECLINE)
                .setNegativeButton(R.string.CANCEL) { it.dismiss() }
                .setPositiveButton(R.string.DECLINE) {
                    // The dialog is closed before the decline request is sent. The request uses
                    // the appointment currently held by the fragment.
                    it.dismiss()
                    presenter.requestDeclineBooking(appointment)
                }.show()
    }

    private fun showCantDeclineToast() {
        // Turns the configured cancellation window from milliseconds into hours, and that number
        // is placed into the CANT_DECLINE_BEFORE_TIME message.
        val bookingCancellationTime = msToHours(menuController.appConfigStorage.appSettings.getBookingCancellationTimeMs())
        val errorMessage = getString(R.string.CANT_DECLINE_BEFORE_TIME, bookingCancellationTime)
        showInfoToast(errorMessage)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the permission result to the CalendarHelper built with this fragment, so it can
        // carry on the calendar deletion that requestPermissionAndDeleteFromAndroidCalendar
        // started.
        calendarHelper.onRequestCalendarPermissionsResult(requestCode, grantResults)
    }
}
