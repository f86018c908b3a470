/*
 * Holds one schedule row and passes it the day's schedule and the formatter that row uses to show
 * times.
 */
package com.ralvevex.app13828.recycler.holder.about

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.about.DailySchedule
import com.ralvevex.app13828.view.schedule.BaseScheduleRow

import org.joda.time.format.DateTimeFormatter

class ItemScheduleRowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val scheduleRow: BaseScheduleRow = itemView.findViewById(R.id.schedule_row)

    /**
     * Both values go to the same row view on each bind, so a recycled row takes the new day and
     * format together.
     */
    fun bind(dailySchedule: DailySchedule, formatter: DateTimeFormatter) {
        scheduleRow.setDailySchedule(dailySchedule)
        scheduleRow.setTimeFormatter(formatter)
    }
}
