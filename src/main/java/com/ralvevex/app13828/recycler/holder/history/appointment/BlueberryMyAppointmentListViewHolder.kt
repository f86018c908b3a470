/*
 * A row variant for appointments that splits the booking date into two text views. One shows a
 * day-and-month string and a separate booking_time_tv shows a time-and-week string. The status
 * button is then handed to the blueberry decline helper.
 */
package com.ralvevex.app13828.recycler.holder.history.appointment

import android.view.View
import android.widget.TextView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app13828.recycler.util.AppointmentDeclineHelper
import com.ralvevex.app13828.util.getSpaceDayMonth
import com.ralvevex.app13828.util.getTimeWeek

class BlueberryMyAppointmentListViewHolder(root: View, menuController: MenuController) : BaseMyAppointmentListViewHolder(root, menuController) {

    private val appointmentTime: TextView = root.findViewById(R.id.booking_time_tv)

    override fun initContent(model: AppointmentModel, position: Int) {
        super.initContent(model, position)
        dateTv.text = model.bookingDate.getSpaceDayMonth()
        appointmentTime.text = model.bookingDate.getTimeWeek()
        // This holder is passed as the third argument, and its onClick posts the decline event for
        // the stored model and position.
        AppointmentDeclineHelper.initDeclineButtonBlueberry(appointmentBtn, model, this)
    }
}
