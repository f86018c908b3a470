package com.ralvevex.app13828.fragment.history.myappointmentinfo

import android.view.View
import android.widget.TextView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app13828.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13828.util.formatPrice
import com.ralvevex.app13828.util.extension.android.view

class BlueberryMyAppointmentInfoFragment : BaseMyAppointmentInfoFragment() {

    private val statusBar by view<View>(R.id.status_bar)
    private val appointmentTotalInfo by view<TextView>(R.id.appointment_total_info)

    /**
     * The deposit amount is wrapped in the SHIPPING_WITH_TEXT label. The Substance variant shows
     * the bare amount instead.
     */
    override val depositAmountText: String get() =
            getString(R.string.SHIPPING_WITH_TEXT, formatPrice(appointment.currency, appointment.deposit))

    override val discountAmountText: String get() =
            getString(R.string.DISCOUNT_WITH_TEXT, formatPrice(appointment.currency, appointment.discount))

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun initContent(response: AppointmentModel) {
        // The shared base content is filled first. This override only adds the combined total
        // line.
        super.initContent(response)
        // Duration and price share one string, so the format arguments must keep this order:
        // duration, then price.
        appointmentTotalInfo.text = getString(R.string.TOTAL_APPOINTMENT_INFO_BLUEBERRY,
                response.duration,
                formatPrice(response.currency, response.price))
    }

    override val drawableDividerId get() = R.drawable.recycler_profile_line_divider_blueberry

    override fun getLayoutId() = R.layout.fragment_my_appointment_info_blueberry

    companion object {
        fun newInstance(appointmentId: Int): BlueberryMyAppointmentInfoFragment =
                BlueberryMyAppointmentInfoFragment().apply {
                    // Uses the same base bundle as the Substance variant, so the appointment id is
                    // passed the same way for both layouts.
                    arguments = BaseMyAppointmentInfoFragment.getArgumentsBundle(appointmentId)
                }
    }
}
