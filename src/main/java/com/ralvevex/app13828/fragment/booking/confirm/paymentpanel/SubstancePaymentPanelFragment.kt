/*
 * Panel variant that shows each payment option as a clickable container holding a label and a
 * value. The selected container gets a filled background from the brand gradient and white text.
 * The other gets a stroked gradient background and dark blue-grey text. The flow matches the other
 * variant: newInstance stores the prices, the base calls initViews and then selectTotalPrice, and
 * taps on the containers go through the base click handlers.
 */
package com.ralvevex.app13828.fragment.booking.confirm.paymentpanel

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import com.ralvevex.app13828.R
import com.ralvevex.app13828.util.formatPrice
import com.ralvevex.app13828.util.extension.android.visibleIf
import com.ralvevex.app13828.util.stylefactory.substanceButtonBg
import com.ralvevex.app13828.util.stylefactory.substanceButtonStrokeBg

import kotlinx.android.synthetic.main.fragment_booking_payment_panel_substance.view.*

class SubstancePaymentPanelFragment : BasePaymentPanelFragment() {

    companion object {

        /**
         * Keeps both prices in the arguments, under the keys the base class reads in
         * onViewCreated.
         */
        fun newInstance(totalPrice: Double, deposit: Double): SubstancePaymentPanelFragment {
            val fragment = SubstancePaymentPanelFragment()
            val bundle = Bundle()
            bundle.putDouble(EXTRA_TOTAL_PRICE, totalPrice)
            bundle.putDouble(EXTRA_DEPOSIT, deposit)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The confirm button takes the same filled gradient background as the selected option. It
        // is set after super, once the base has wired its click listener.
        btnConfirm.background = substanceButtonBg(resources, menuController.brandGradient)
    }

    override fun selectTotalPrice() {
        val brandGradient = menuController.brandGradient
        // The unselected container gets only the stroke, so the total price stands out as the
        // filled one.
        view!!.containerDeposit.background = substanceButtonStrokeBg(resources, brandGradient)
        view!!.containerTotalPrice.background = substanceButtonBg(resources, brandGradient)

        // The label and the value are recoloured together so the text stays readable against each
        // background.
        view!!.tvDepositLabel.setTextColor(ContextCompat.getColor(context!!, R.color.text_dark_blue_grey))
        view!!.tvDepositValue.setTextColor(ContextCompat.getColor(context!!, R.color.text_dark_blue_grey))

        view!!.tvTotalPriceLabel.setTextColor(Color.WHITE)
        view!!.tvTotalPriceValue.setTextColor(Color.WHITE)
    }

    override fun selectDeposit() {
        val brandGradient = menuController.brandGradient
        // This mirrors selectTotalPrice with the roles swapped. Both containers are set on every
        // call, so switching back and forth leaves no stale styling.
        view!!.containerDeposit.background = substanceButtonBg(resources, brandGradient)
        view!!.containerTotalPrice.background = substanceButtonStrokeBg(resources, brandGradient)

        view!!.tvDepositLabel.setTextColor(Color.WHITE)
        view!!.tvDepositValue.setTextColor(Color.WHITE)

        view!!.tvTotalPriceLabel.setTextColor(ContextCompat.getColor(context!!, R.color.text_dark_blue_grey))
        view!!.tvTotalPriceValue.setTextColor(ContextCompat.getColor(context!!, R.color.text_dark_blue_grey))
    }

    override fun initViews(totalPrice: Double, deposit: Double) {
        view!!.tvTotalPriceValue.text = formatPrice(menuController.currency, totalPrice)

        // A deposit of 0.0 hides the whole deposit container. Its value is still formatted below,
        // so it is ready if the deposit is shown later.
        view!!.containerDeposit.visibleIf(deposit != 0.0)
        view!!.tvDepositValue.text = formatPrice(menuController.currency, deposit)

        // Listeners sit on the containers rather than on the text views, so a tap anywhere on an
        // option selects it.
        view!!.containerTotalPrice.setOnClickListener { onTotalPriceClicked() }
        view!!.containerDeposit.setOnClickListener { onDepositClicked() }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_booking_payment_panel_substance
    }
}
