/*
 * Holder for one service line of a booked appointment. bindModel fills four text views from an
 * AppointmentService, using util formatters for the price, the weekday date and the time range.
 * The views are looked up once at construction and reused across binds.
 */
package com.ralvevex.app13828.recycler.holder.profile

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.history.appointment.AppointmentService
import com.ralvevex.app13828.util.formatPrice
import com.ralvevex.app13828.util.getBookingConfirmServiceTime
import com.ralvevex.app13828.util.getWeekDate

class MyBookingServiceViewHolder(root: View) : RecyclerView.ViewHolder(root) {

    private val serviceNameWithDuration = root.findViewById<TextView>(R.id.service_name_with_duration)
    private val servicePrice = root.findViewById<TextView>(R.id.service_price)
    private val serviceTimeDay = root.findViewById<TextView>(R.id.service_time_day)
    private val serviceTimeHour = root.findViewById<TextView>(R.id.service_time_hour)

    fun bindModel(model: AppointmentService) {
        // The minutes suffix is a localized resource appended with no space. For example, name
        // "Cut", duration 30 and a suffix of "min" give "Cut, 30min".
        val minString = serviceNameWithDuration.resources.getString(R.string.MIN)
        serviceNameWithDuration.text = model.name + ", " + model.duration + minString
        servicePrice.text = formatPrice(model.price.currency, model.price.value)
        serviceTimeDay.text = getWeekDate(model.startDate)
        // The hour range uses both the start and end dates, while the day label above uses only
        // the start.
        serviceTimeHour.text = getBookingConfirmServiceTime(model.startDate, model.endDate)
    }
}
