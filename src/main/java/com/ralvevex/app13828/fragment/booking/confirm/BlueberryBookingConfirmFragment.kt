/*
 * Blueberry-themed booking confirmation screen that keeps the base fragment's flow and overrides
 * its hooks to restyle views with the brand color read from menuController on each call. The
 * confirm button and the selected payment button are filled with that color, and the unselected
 * one gets a bordered background. The total price text is refreshed after the base class fills
 * views or updates services. The fragment supplies the Blueberry payment panel, and newInstance
 * builds it with its input in fragment arguments.
 */
package com.ralvevex.app13828.fragment.booking.confirm

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.ralvevex.app13828.R
import com.ralvevex.app13828.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment
import com.ralvevex.app13828.fragment.booking.confirm.paymentpanel.BlueberryPaymentPanelFragment
import com.ralvevex.app13828.model.booking.CalendarItem
import com.ralvevex.app13828.util.colorizeButtons
import com.ralvevex.app13828.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13828.util.extension.isEmptyOrNullCollection
import com.ralvevex.app13828.util.extension.android.colorizeDrawable
import com.ralvevex.app13828.util.extension.android.visibleIf
import com.ralvevex.app13828.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app13828.view.coupon.BlueberryCouponView
import timber.log.Timber

class BlueberryBookingConfirmFragment : BaseBookingConfirmFragment() {

    override val layoutRes get() = R.layout.fragment_booking_confirm_blueberry

    override fun initViews(calendarItem: CalendarItem) {
        super.initViews(calendarItem)
        val brandColor = menuController.brandColor
        colorizeButtons(brandColor, confirmBtn)
        
		// view!! and context!! throw if this runs before the view exists or after the fragment
		// detaches, so initViews must run while the view is attached.
		val totalTimePriceIcon = view!!.findViewById<ImageView>(R.id.ivTotalTimePriceIcon)
        totalTimePriceIcon.drawable.colorizeDrawable(ContextCompat.getColor(context!!, R.color.text_dark_blue_grey))

        (couponView as BlueberryCouponView).setApplyCouponButtonColor(brandColor)
    }

    override fun fillViews(calendarItem: CalendarItem, selectedStaffId: Int) {
        super.fillViews(calendarItem, selectedStaffId)
        updateTotalPriceView()
    }

    /**
     * The selected button is filled with the brand color and gets white text, while the other gets
     * a brand-bordered background and dark blue-grey text, so the two read as a toggle pair.
     */
    override fun selectCashButton() {
        val brandColor = menuController.brandColor
        colorizeButtons(brandColor, cashBtn)
        cashBtn.setTextColor(Color.WHITE)
        creditCardBtn.background = blueberryBorderedButtonBg(creditCardBtn.resources,
                brandColor)
        creditCardBtn.setTextColor(ContextCompat.getColor(creditCardBtn.context,
                R.color.text_dark_blue_grey))
    }

    /**
     * This mirrors selectCashButton with the roles of the two buttons swapped.
     */
    override fun selectCreditCardButton() {
        val brandColor = menuController.brandColor
        colorizeButtons(brandColor, creditCardBtn)
        creditCardBtn.setTextColor(Color.WHITE)
        cashBtn.background = blueberryBorderedButtonBg(cashBtn.resources,
                brandColor)
        cashBtn.setTextColor(ContextCompat.getColor(cashBtn.context,
                R.color.text_dark_blue_grey))
    }

    override fun updateServices(calendarItem: CalendarItem) {
        super.updateServices(calendarItem)
        updateTotalPriceView()
    }

    private fun updateTotalPriceView() {
        // The price shows only when the app config lists at least one currency, and a null or
        // empty list hides it.
        totalPriceTv.visibleIf(!menuController.appConfigStorage.availableCurrencies.isEmptyOrNullCollection())
        // isVisible is the fragment's own visibility, so the text is set only while the fragment
        // is shown, whatever totalPriceTv's visibility was just set to.
        if (isVisible) {
            totalPriceTv.text = presenter.blueberryTotalPrice
        }
    }

    override fun getPaymentPanelInstance(totalPrice: Double, deposit: Double): BasePaymentPanelFragment {
        return BlueberryPaymentPanelFragment.newInstance(totalPrice, deposit)
    }

    companion object {

        val TAG: String = BlueberryBookingConfirmFragment::class.java.simpleName

        /**
         * The calendar item is stored as a Parcelable and the staff id as an Int under fixed keys,
         * so a system-recreated fragment gets the same input back.
         */
        fun newInstance(calendarItem: CalendarItem, selectedStaffId: Int): BlueberryBookingConfirmFragment {
            val fragment = BlueberryBookingConfirmFragment()
            val args = Bundle()
            args.putParcelable("EXTRA_CALENDAR_ITEM", calendarItem)
            args.putInt("EXTRA_SELECTED_STAFF_ID", selectedStaffId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        val toolbar = toolbar
        val statusBar = view.findViewById<View>(R.id.statusBar)
        
        // This runs after super.onViewCreated, so the base class has already set up its views,
        // including toolbar, before the shared toolbar and status bar styling is applied.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }
}
