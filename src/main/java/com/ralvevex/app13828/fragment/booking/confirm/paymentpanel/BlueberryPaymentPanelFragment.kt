/*
 * Panel variant that shows the two payment options as buttons. The selected button is filled with
 * the brand colour and has white text. The other gets a bordered background with dark blue-grey
 * text. newInstance stores the prices in the arguments, and the base class reads them back in
 * onViewCreated and passes them to initViews.
 */
package com.ralvevex.app13828.fragment.booking.confirm.paymentpanel

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import com.ralvevex.app13828.R
import com.ralvevex.app13828.util.colorizeButtons
import com.ralvevex.app13828.util.formatPrice
import com.ralvevex.app13828.util.extension.android.visibleIf
import com.ralvevex.app13828.util.stylefactory.blueberryBorderedButtonBg

import kotlinx.android.synthetic.main.fragment_booking_payment_panel_blueberry.view.*

class BlueberryPaymentPanelFragment : BasePaymentPanelFragment() {

    companion object {

        /**
         * Prices go into the fragment arguments rather than fields, so they are still there when
         * the system recreates the fragment.
         */
        fun newInstance(totalPrice: Double, deposit: Double): BlueberryPaymentPanelFragment {
            val fragment = BlueberryPaymentPanelFragment()
            val bundle = Bundle()
            bundle.putDouble(EXTRA_TOTAL_PRICE, totalPrice)
            bundle.putDouble(EXTRA_DEPOSIT, deposit)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after super, so the confirm button already exists and has its click listener when
        // the brand colour is applied.
        colorizeButtons(menuController.brandColor, btnConfirm)
    }

    // view!! holds because the base calls this from onViewCreated, and the click handlers only
    // fire while the view exists.
    override fun selectTotalPrice() {
        val brandColor = menuController.brandColor
        view!!.btnTotalPrice.apply {
            colorizeButtons(brandColor, this)
            setTextColor(Color.WHITE)
        }

        // Restyling the unselected button here as well clears any highlight left over from a
        // deposit selection.
        view!!.btnDeposit.apply {
            background = blueberryBorderedButtonBg(resources, brandColor)
            setTextColor(ContextCompat.getColor(context!!, R.color.text_dark_blue_grey))
        }
    }

    override fun selectDeposit() {
        val brandColor = menuController.brandColor
        view!!.btnDeposit.apply {
            colorizeButtons(brandColor, this)
            setTextColor(Color.WHITE)
        }

        view!!.btnTotalPrice.apply {
            background = blueberryBorderedButtonBg(resources, brandColor)
            setTextColor(ContextCompat.getColor(context!!, R.color.text_dark_blue_grey))
        }
    }

    override fun initViews(totalPrice: Double, deposit: Double) {
        view!!.btnTotalPrice.apply {
            // The label and the formatted price are joined with a space, producing the total price
            // label, a space, then the price formatted in the menu currency.
            text = getString(R.string.BOOKING_TOTAL_PRICE) + " " + formatPrice(menuController.currency, totalPrice)
            setOnClickListener { onTotalPriceClicked() }
        }

        view!!.btnDeposit.apply {
            // A deposit of 0.0 hides the deposit button, so only the total can be chosen. A
            // deposit of 25.0 shows the button with its formatted amount.
            visibleIf(deposit != 0.0)
            text = getString(R.string.BOOKING_DEPOSIT) + " " + formatPrice(menuController.currency, deposit)
            setOnClickListener { onDepositClicked() }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_booking_payment_panel_blueberry
    }
}
