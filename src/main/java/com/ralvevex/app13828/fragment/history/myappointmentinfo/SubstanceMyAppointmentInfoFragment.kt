package com.ralvevex.app13828.fragment.history.myappointmentinfo

import android.widget.TextView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app13828.util.initSubstanceToolbar
import com.ralvevex.app13828.util.formatPrice
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.view.substance.SubstanceToolbarLayout

class SubstanceMyAppointmentInfoFragment : BaseMyAppointmentInfoFragment() {

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)
    private val appointmentTotalDuration by view<TextView>(R.id.appointment_total_duration)
    private val appointmentTotalPrice by view<TextView>(R.id.appointment_total_price)

    /**
     * This is the bare formatted amount with no label. The Blueberry variant wraps it in
     * SHIPPING_WITH_TEXT.
     */
    override val depositAmountText: String get() = formatPrice(appointment.currency, appointment.deposit)

    override val discountAmountText: String get() = formatPrice(appointment.currency, appointment.discount)

    override fun initToolbar() {
        // Both the substance toolbar layout and the base toolbar are handed over together.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun initContent(response: AppointmentModel) {
        // Base content is filled first. Here the duration and price go into two separate views
        // rather than one combined string.
        super.initContent(response)
        appointmentTotalDuration.text = getString(R.string.TOTAL_APPOINTMENT_DURATION, response.duration)
        // The price is formatted with the appointment's own currency, the same as the deposit and
        // discount.
        appointmentTotalPrice.text = formatPrice(response.currency, response.price)
    }

    override val drawableDividerId get() = R.drawable.recycler_profile_line_divider_substance

    override fun getLayoutId() = R.layout.fragment_my_appointment_info_substance

    companion object {
        fun newInstance(appointmentId: Int): SubstanceMyAppointmentInfoFragment =
                SubstanceMyAppointmentInfoFragment().apply {
                    // Same argument bundle as the Blueberry variant, so either fragment can be
                    // created from just the appointment id.
                    arguments = BaseMyAppointmentInfoFragment.getArgumentsBundle(appointmentId)
                }
    }
}
