/*
 * Builds the booking confirmation screen in the substance style on top of
 * BaseBookingConfirmFragment by overriding its hooks for layout, view setup, price text,
 * payment-method buttons and the payment panel. Styling comes from menuController.brandGradient,
 * which is read again in each method that uses it instead of being stored. Wherever the base class
 * fills or updates views, this class calls super first and then replaces the total price text with
 * presenter.substanceTotalPrice.
 */
package com.ralvevex.app13828.fragment.booking.confirm

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import com.ralvevex.app13828.R
import com.ralvevex.app13828.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment
import com.ralvevex.app13828.fragment.booking.confirm.paymentpanel.SubstancePaymentPanelFragment
import com.ralvevex.app13828.model.booking.CalendarItem
import com.ralvevex.app13828.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13828.util.initSubstanceToolbar
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.stylefactory.substanceButtonBg
import com.ralvevex.app13828.util.stylefactory.substanceButtonStrokeBg
import com.ralvevex.app13828.view.coupon.SubstanceCouponView
import com.ralvevex.app13828.view.substance.SubstanceToolbarLayout

import timber.log.Timber

class SubstanceBookingConfirmFragment: BaseBookingConfirmFragment() {
    
    companion object {
        val TAG: String = SubstanceBookingConfirmFragment::class.java.simpleName

        /**
         * Puts the calendar item and staff id into the arguments bundle under fixed string keys,
         * so any code reading these arguments must use the same keys.
         */
        fun newInstance(calendarItem: CalendarItem, selectedStaffId: Int): SubstanceBookingConfirmFragment {
            val fragment = SubstanceBookingConfirmFragment()
            val args = Bundle()
            args.putParcelable("EXTRA_CALENDAR_ITEM", calendarItem)
            args.putInt("EXTRA_SELECTED_STAFF_ID", selectedStaffId)
            fragment.arguments = args
            return fragment
        }
    }

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)

    override val layoutRes: Int
        get() = R.layout.fragment_booking_confirm_substance

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Runs after super.onViewCreated, so the base class's view setup is done before the
        // substance toolbar is linked to the shared toolbar.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun initViews(calendarItem: CalendarItem) {
        super.initViews(calendarItem)
        // couponView is cast to SubstanceCouponView below, so this layout must supply that view
        // class or the cast throws a ClassCastException.
        val brandGradient: BrandGradient = menuController.brandGradient

        val confirmBtnBg: Drawable = substanceButtonBg(resources, brandGradient)
        confirmBtn.background = confirmBtnBg

        (couponView as SubstanceCouponView).setApplyCouponButtonColor(brandGradient)
    }

    override fun fillViews(calendarItem: CalendarItem, selectedStaffId: Int) {
        super.fillViews(calendarItem, selectedStaffId)
        // Set after super.fillViews, so this text replaces any total the base class wrote.
        totalPriceTv.text = presenter.substanceTotalPrice
    }

    /**
     * The selected cash button gets the filled gradient and white text. Credit card gets the
     * outlined stroke style and dark grey text. selectCreditCardButton applies the same styles the
     * other way round.
     */
    override fun selectCashButton() {
        val brandGradient: BrandGradient = menuController.brandGradient
        creditCardBtn.background = substanceButtonStrokeBg(creditCardBtn.resources, brandGradient)
        creditCardBtn.setTextColor(ContextCompat.getColor(creditCardBtn.context!!, R.color.text_dark_blue_grey))
        cashBtn.background = substanceButtonBg(cashBtn.resources, brandGradient)
        cashBtn.setTextColor(Color.WHITE)
    }

    override fun selectCreditCardButton() {
        val brandGradient: BrandGradient = menuController.brandGradient
        creditCardBtn.background = substanceButtonBg(creditCardBtn.resources, brandGradient)
        creditCardBtn.setTextColor(Color.WHITE)
        cashBtn.background = substanceButtonStrokeBg(cashBtn.resources, brandGradient)
        cashBtn.setTextColor(ContextCompat.getColor(cashBtn.context!!, R.color.text_dark_blue_grey))
    }

    override fun updateServices(calendarItem: CalendarItem) {
        super.updateServices(calendarItem)
        // Written after super.updateServices, so the total shown matches the presenter after the
        // service list changes.
        totalPriceTv.text = presenter.substanceTotalPrice
    }

    /**
     * The panel is built only from the two amounts passed in by the caller.
     */
    override fun getPaymentPanelInstance(totalPrice: Double, deposit: Double): BasePaymentPanelFragment {
        return SubstancePaymentPanelFragment.newInstance(totalPrice, deposit)
    }

}
