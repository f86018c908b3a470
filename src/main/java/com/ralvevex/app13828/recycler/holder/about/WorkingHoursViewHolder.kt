/*
 * Shows one working period as "start - end". Times come from epoch milliseconds and are printed
 * with a formatter that the caller supplies.
 */
package com.ralvevex.app13828.recycler.holder.about

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.about.TimePeriod

import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

class WorkingHoursViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val timeFormatUtc = DateTimeFormat.forPattern("KK:mm a").withZoneUTC()
    /**
     * setTimeFormat must run before bind; reading this lateinit field before it is set throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var timeFormatterExplicit: DateTimeFormatter

    private val workHourView: TextView = itemView.findViewById(R.id.work_hour)

    fun bind(timePeriod: TimePeriod) {
        val startHour = formatHour(timePeriod.start)
        val endHour = formatHour(timePeriod.end)
        workHourView.text = "$startHour - $endHour"
    }

    fun setTimeFormat(formatter: DateTimeFormatter) {
        timeFormatterExplicit = formatter
    }

    private fun formatHour(timeMillis: Long): String {
        // The formatter is forced to UTC, so the millis are read as a time of day without the
        // device zone; for example, 9 * 3600000 prints as nine o'clock.
        return timeFormatterExplicit.withZoneUTC().print(timeMillis)
    }
}
