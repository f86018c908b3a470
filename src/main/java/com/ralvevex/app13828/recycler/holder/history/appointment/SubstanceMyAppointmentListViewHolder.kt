/*
 * A row variant for appointments that shows the booking date as one dot-formatted string. It has
 * no separate time field and hands the status button to the substance decline helper.
 */
package com.ralvevex.app13828.recycler.holder.history.appointment

import android.view.View

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app13828.recycler.util.AppointmentDeclineHelper
import com.ralvevex.app13828.util.getDotDate

class SubstanceMyAppointmentListViewHolder(root: View, menuController: MenuController) : BaseMyAppointmentListViewHolder(root, menuController) {

    override fun initContent(model: AppointmentModel, position: Int) {
        super.initContent(model, position)
        dateTv.text = model.bookingDate.getDotDate()
        // Runs after super, so the stored appointment and position already match this model.
        AppointmentDeclineHelper.initDeclineButtonSubstance(appointmentBtn, model, this)
    }
}
