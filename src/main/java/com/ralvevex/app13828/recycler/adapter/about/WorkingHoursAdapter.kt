/*
 * Lists TimePeriod entries using a row layout id chosen by the caller. setWorkingHours replaces
 * the list and redraws. Each bind first passes the row the formatter set through setTimeFormatter,
 * then binds the row's period.
 */
package com.ralvevex.app13828.recycler.adapter.about

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.model.about.TimePeriod
import com.ralvevex.app13828.recycler.holder.about.WorkingHoursViewHolder
import com.ralvevex.app13828.util.extension.android.inflate

import org.joda.time.format.DateTimeFormatter

class WorkingHoursAdapter(private val itemLayoutId: Int) : RecyclerView.Adapter<WorkingHoursViewHolder>() {

    private val workingHours = mutableListOf<TimePeriod>()

    /**
     * Because this is lateinit, binding a row before setTimeFormatter throws
     * UninitializedPropertyAccessException. Setting a new formatter does not redraw rows by
     * itself; it takes effect on the next bind.
     */
    private lateinit var formatter: DateTimeFormatter

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WorkingHoursViewHolder =
            WorkingHoursViewHolder(parent.inflate(itemLayoutId))

    override fun onBindViewHolder(holder: WorkingHoursViewHolder, position: Int) {
        holder.setTimeFormat(formatter)
        holder.bind(workingHours[position])
    }

    override fun getItemCount(): Int =
            workingHours.size

    fun setWorkingHours(workingHours: List<TimePeriod>) {
        this.workingHours.clear()
        this.workingHours.addAll(workingHours)
        notifyDataSetChanged()
    }

    fun setTimeFormatter(formatter: DateTimeFormatter) {
        this.formatter = formatter
    }

}
