/*
 * Drives the booking confirmation screen: it lists the booked services and staff, lets the user
 * pick cash or credit card (with a provider list for cards), takes a comment and coupon, and hands
 * confirmation to a presenter. onAttach obtains the MenuController, and onViewCreated then reads
 * app settings, wires listeners and both recyclers, and builds the presenter from the CalendarItem
 * argument before initViews and fillViews use it. The presenter answers through the View callbacks
 * below, which switch the confirm button flipper, open a payment panel dialog, or add the booking
 * to the device calendar before completing it. Subclasses supply the layout, the button selection
 * styling and the panel fragment.
 */
package com.ralvevex.app13828.fragment.booking.confirm

import android.content.Context
import com.ralvevex.app13828.base.fragment.BasePresenter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.base.fragment.BaseFragment
import com.ralvevex.app13828.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment
import com.ralvevex.app13828.model.booking.BookingConfirmResponse
import com.ralvevex.app13828.model.booking.CalendarItem
import com.ralvevex.app13828.model.settings.AppSettings
import com.ralvevex.app13828.model.shop.coupon.CouponModel
import com.ralvevex.app13828.recycler.adapter.booking.confirmservice.BookingConfirmServiceAdapter
import com.ralvevex.app13828.recycler.adapter.payment.BasePaymentTypeAdapter
import com.ralvevex.app13828.recycler.adapter.payment.BookingPaymentTypeAdapter
import com.ralvevex.app13828.util.CalendarHelper
import com.ralvevex.app13828.util.extension.android.activity
import com.ralvevex.app13828.util.extension.android.castActivity
import com.ralvevex.app13828.util.extension.android.gone
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.extension.android.visible
import com.ralvevex.app13828.util.extension.android.visibleIf
import com.ralvevex.app13828.util.toast.showErrorToast
import com.ralvevex.app13828.view.coupon.BaseCouponView
import com.google.android.material.textfield.TextInputEditText

import de.hdodenhof.circleimageview.CircleImageView

import timber.log.Timber

abstract class BaseBookingConfirmFragment : BaseFragment(), BookingConfirmContract.View, BaseCouponView.OnButtonsClickListener {

    companion object {
        const val EXTRA_CALENDAR_ITEM = "EXTRA_CALENDAR_ITEM"
        const val EXTRA_SELECTED_STAFF_ID = "EXTRA_SELECTED_STAFF_ID"
        /**
         * Child indexes of confirmVf: index 0 is the confirm button and index 1 is the progress
         * view.
         */
        private const val VIEW_FLIPPER_DISPLAY_BUTTON = 0
        private const val VIEW_FLIPPER_DISPLAY_PROGRESS = 1
        /**
         * Compared with the EXTRA_SELECTED_STAFF_ID argument in fillViews to choose between the
         * first staff entry and the "any staff" placeholder.
         */
        private const val NO_SELECTED_STAFF_ID = -1

        val TAG = BaseBookingConfirmFragment::class.java.simpleName
    }

    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val servicesRv: RecyclerView by view(R.id.recycler_services)
    protected val paymentsRv: RecyclerView by view(R.id.recycler_payment_types)
    protected val totalPriceTv: TextView by view(R.id.total_time_price)
    protected val staffIv: CircleImageView by view(R.id.staff_image)
    protected val staffNameTv: TextView by view(R.id.staff_name)
    protected val comment: TextInputEditText by view(R.id.comment)
    protected val cashBtn: Button by view(R.id.cash)
    protected val creditCardBtn: Button by view(R.id.credit_card)
    protected val confirmVf: ViewFlipper by view(R.id.button_view_flipper)
    protected val confirmBtn: Button by view(R.id.confirm_button_booking)
    protected val couponView: BaseCouponView by view(R.id.coupon_view)
    protected val paymentTypeContainerLl: LinearLayout by view(R.id.payment_type_container)

    /**
     * Assigned in onViewCreated only when the arguments hold a CalendarItem. The click lambdas set
     * up before that point read it only when they run.
     */
    protected lateinit var presenter: BookingConfirmContract.Presenter

    override fun getPresenter(): BasePresenter = presenter
    private lateinit var bookingConfirmServicesAdapter: BookingConfirmServiceAdapter
    private lateinit var bookingPaymentTypeAdapter: BasePaymentTypeAdapter
    /**
     * Holds the panel created by the latest showPaymentPanel call, so onConfirmButtonClicked can
     * dismiss it; that call must come first.
     */
    private lateinit var panelFragment: BasePaymentPanelFragment
    private lateinit var calendarHelper: CalendarHelper
    abstract fun getPaymentPanelInstance(totalPrice: Double, deposit: Double) : BasePaymentPanelFragment

    protected lateinit var menuController: MenuController
    protected lateinit var appSettings: AppSettings

    abstract val layoutRes: Int

    abstract fun selectCashButton()

    abstract fun selectCreditCardButton()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(layoutRes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        appSettings = menuController.appConfigStorage.appSettings
        // Given this fragment so it can ask for calendar permission; the result comes back through
        // onRequestPermissionsResult below.
        calendarHelper = CalendarHelper(this)

        initListeners()
        initServicesRecycler()
        initPaymentRecycler()

        // Both reads need arguments to be set, otherwise the !! throws. presenter, initViews and
        // fillViews run only if the CalendarItem is present.
        val calendarItem = arguments!!.getParcelable<CalendarItem>(EXTRA_CALENDAR_ITEM)
        val selectedStaffId = arguments!!.getInt(EXTRA_SELECTED_STAFF_ID)
        calendarItem?.run {
            presenter = BookingConfirmPresenter(this@BaseBookingConfirmFragment, menuController, this, selectedStaffId)

            initViews(this)
            fillViews(this, selectedStaffId)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        calendarHelper.onRequestCalendarPermissionsResult(requestCode, grantResults)
    }

    override fun isDrawerEnabled(): Boolean = false

    open fun initViews(calendarItem: CalendarItem) {
        // A service counts as paid if it has at least one price. When no service has one, both
        // payment buttons stay hidden.
        val isPaidServiceAvailable = calendarItem.services.any { it.prices.isNotEmpty() }
        cashBtn.visibleIf(appSettings.isCashPaymentAvailable && isPaidServiceAvailable)
        creditCardBtn.visibleIf(appSettings.isCreditCardPaymentAvailable && isPaidServiceAvailable )
        // Cash is preferred when both payment methods are available
        if (appSettings.isCashPaymentAvailable) {
            selectCashButton()
            presenter.onCashButtonClicked()
        } else if (appSettings.isCreditCardPaymentAvailable) {
            selectCreditCardButton()
            presenter.onCreditCardButtonClicked()
        }
        if (appSettings.isCreditCardPaymentAvailable && !appSettings.isCashPaymentAvailable) {
            showPaymentTypes()
        }
        // Runs in every case, so a provider is preselected even when cash is the chosen method.
        bookingPaymentTypeAdapter.selectFirstItem()
    }

    private fun initListeners() {
        couponView.setOnButtonsClickListener(this)

        // Each payment button updates its own styling, tells the presenter, then shows or hides
        // the provider list to match.
        cashBtn.setOnClickListener {
            Timber.d("onCashButtonClicked")
            selectCashButton()
            presenter.onCashButtonClicked()
            hidePaymentTypes()
        }

        creditCardBtn.setOnClickListener {
            Timber.d("onCreditCardButtonClicked")
            selectCreditCardButton()
            presenter.onCreditCardButtonClicked()
            showPaymentTypes()
        }

        confirmBtn.setOnClickListener {
            Timber.d("onConfirmButtonClicked")
            // Uses the same inputs as onConfirmButtonClicked from the payment panel.
            val commentText = comment.text.toString()
            val couponCode = couponView.couponCode
            presenter.onConfirmButtonClicked(commentText, couponCode)
        }
    }

    /**
     * Made visible first so the grow-back to full scale can be seen, undoing the scale to 0 that
     * hidePaymentTypes leaves behind.
     */
    private fun showPaymentTypes() {
        paymentTypeContainerLl.run {
            visible()
            animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .start()
        }
    }

    private fun hidePaymentTypes() {
        // Set to gone only when the shrink animation ends, so the animation stays on screen until
        // it finishes.
        // The view is held, so an end after the screen has closed does not look it up again.
        val container = paymentTypeContainerLl
        container.animate()
                .scaleX(0f)
                .scaleY(0f)
                .withEndAction { container.gone() }
                .start()
    }

    private fun initServicesRecycler() {
        // The list size does not depend on its content, so the RecyclerView can skip a full
        // relayout when items change.
        servicesRv.setHasFixedSize(true)
        servicesRv.layoutManager = LinearLayoutManager(servicesRv.activity, LinearLayoutManager.VERTICAL, false)

        bookingConfirmServicesAdapter = BookingConfirmServiceAdapter(menuController)
        servicesRv.adapter = bookingConfirmServicesAdapter
    }

    protected open fun initPaymentRecycler() {
        paymentsRv.setHasFixedSize(true)
        paymentsRv.layoutManager = LinearLayoutManager(paymentsRv.activity, LinearLayoutManager.VERTICAL, false)

        // The provider list is filled once from settings. A click passes the chosen item to the
        // presenter, read when the click happens.
        bookingPaymentTypeAdapter = BookingPaymentTypeAdapter(menuController, { presenter.onPaymentTypeClicked(it) }).apply {
            addAll(appSettings.paymentProviders)
        }
        paymentsRv.adapter = bookingPaymentTypeAdapter
    }

    protected open fun fillViews(calendarItem: CalendarItem, selectedStaffId: Int) {
        bookingConfirmServicesAdapter.setData(calendarItem)

        // A real staff id shows the first staff entry's image and name. The sentinel shows the
        // placeholder image and the ANY label instead.
        if (selectedStaffId != NO_SELECTED_STAFF_ID) {
            menuController.imageDownloader.downloadArtyGeekImage(staffIv, calendarItem.staffs.first().image, R.drawable.placeholder_user_image)
            staffNameTv.text = calendarItem.staffs.first().name
        } else {
            staffIv.setImageResource(R.drawable.placeholder_user_image)
            staffNameTv.text = getString(R.string.ANY)
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Set on each resume, so the title comes back after another screen has changed the shared
        // toolbar.
        toolbar.title = getString(R.string.CONFIRMATION)
    }

    override fun onApplyButtonClicked(couponText: String) {
        // Only an empty string is rejected here, and no request is made; text made of spaces still
        // goes to the presenter.
        if (couponText.isEmpty()) {
            showErrorToast(context!!, R.string.ERROR_COUPON_CODE_IS_INVALID)
            return
        }
        presenter.applyBookingCoupon(couponText)
    }

    override fun onRequestBookingConfirmSuccess(response: BookingConfirmResponse) {
        // The button is restored before the calendar step. completeBooking runs in the callback
        // once the calendar permission and insert flow ends.
        confirmVf.displayedChild = VIEW_FLIPPER_DISPLAY_BUTTON
        calendarHelper.requestPermissionAndInsertToAndroidCalendar(response.bookingConfirmInfo) {
            presenter.completeBooking(response.purchaseResponse)
        }
    }

    override fun onRequestBookingConfirmError(errorId: Int?, errorMsg: String?) {
        Timber.d("onRequestBookingConfirmError")
        showErrorToast(context!!, errorId, errorMsg)
        // Returning to the button lets the user try to confirm again after the error toast.
        confirmVf.displayedChild = VIEW_FLIPPER_DISPLAY_BUTTON
    }

    override fun onRequestApplyCouponSuccess(couponModel: CouponModel) {
        couponView.onCouponVerifySuccess()
    }

    override fun onRequestApplyCouponError(errorId: Int?, errorMsg: String?) {
        showErrorToast(context!!, errorId, errorMsg)
        // The toast shows the server error, and the coupon view separately switches to its failed
        // state.
        couponView.onCouponVerifyError()
    }

    override fun updateServices(calendarItem: CalendarItem) {
        // Replaces the service rows with the given item, in the same way fillViews first fills
        // them.
        bookingConfirmServicesAdapter.setData(calendarItem)
    }

    override fun showConfirmButtonProgress() {
        confirmVf.displayedChild = VIEW_FLIPPER_DISPLAY_PROGRESS
    }

    override fun showPaymentPanel(totalPrice: Double, deposit: Double) {
        // A new panel is built for each call with the current totals, and this fragment listens
        // for its confirm button.
        panelFragment = getPaymentPanelInstance(totalPrice, deposit)
        panelFragment.apply {
            setOnConfirmButtonClickListener(this@BaseBookingConfirmFragment)
            show(this@BaseBookingConfirmFragment.childFragmentManager, BasePaymentPanelFragment.TAG)
        }
    }

    /**
     * Callback from the payment panel. The panel is closed before the presenter is called, and
     * isFull is passed on unchanged with the comment and coupon code.
     */
    override fun onConfirmButtonClicked(isFull: Boolean) {
        Timber.d("onConfirmButtonClicked, isFull = $isFull")
        panelFragment.dismiss()
        val commentText = comment.text.toString()
        val couponCode = couponView.couponCode
        presenter.onPanelConfirmButtonClicked(commentText, couponCode, isFull)
    }

    override fun showPaymentProviderError() {
        showErrorToast(context!!, R.string.CHOOSE_CREDIT_SYSTEM_LABEL)
    }
}
