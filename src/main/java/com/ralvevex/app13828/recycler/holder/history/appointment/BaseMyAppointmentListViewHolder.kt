/*
 * Binds an AppointmentModel into a list row: it stores the model and its adapter position, shows
 * the booking id, and leaves the date text and status button to subclasses that override
 * initContent. Tapping the whole row opens that booking's info screen through the menu
 * controller's navigation controller. The holder's own onClick posts a DeclineAppointmentEvent
 * with the stored model and position on the default EventBus. bind must run before any click,
 * because both click paths read the lateinit appointment.
 */
package com.ralvevex.app13828.recycler.holder.history.appointment

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.eventbus.booking.DeclineAppointmentEvent
import com.ralvevex.app13828.model.history.appointment.appointmentmodel.AppointmentModel

import org.greenrobot.eventbus.EventBus

abstract class BaseMyAppointmentListViewHolder(root: View, private val menuController: MenuController) : RecyclerView.ViewHolder(root), View.OnClickListener {

    protected val dateTv: TextView
    protected val appointmentBtn: TextView
    private val bookingIdTv: TextView
    private var appointmentPosition: Int = 0
    private lateinit var appointment: AppointmentModel

    init {
        this.dateTv = root.findViewById(R.id.booking_date_tv)
        this.appointmentBtn = root.findViewById(R.id.appointment_status)
        this.bookingIdTv = root.findViewById(R.id.booking_id_tv)
        // This lambda reads appointment when the tap happens, so after a rebind it uses the latest
        // model. A tap before the first bind throws UninitializedPropertyAccessException.
        root.setOnClickListener {
            menuController.navigationController.goAppointmentInfo(appointment.bookingInfoId)
        }
    }

    fun bind(model: AppointmentModel, position: Int) {
        initContent(model, position)
    }

    /**
     * Overrides must call super first so that appointment and appointmentPosition are set before
     * they fill in their own views.
     */
    protected open fun initContent(model: AppointmentModel, position: Int) {
        this.appointment = model
        this.appointmentPosition = position
        this.bookingIdTv.text = model.bookingId.toString()
    }

    override fun onClick(v: View) {
        EventBus.getDefault().post(DeclineAppointmentEvent(appointment, appointmentPosition))
    }
}
