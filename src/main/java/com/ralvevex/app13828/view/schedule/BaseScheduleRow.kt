/*
 * Shows one day of a schedule as a horizontal row, with a day name label beside a vertical list of
 * working hours. Subclasses supply the row layout, the hour item layout and the day names. The
 * constructor inflates the row and builds the list before any data arrives. Callers then pass a
 * DailySchedule to fill both parts, and may later swap the time formatter, which rebinds the list.
 */
package com.ralvevex.app13828.view.schedule

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.about.DailySchedule
import com.ralvevex.app13828.recycler.adapter.about.WorkingHoursAdapter
import org.joda.time.format.DateTimeFormatter
import timber.log.Timber

abstract class BaseScheduleRow @JvmOverloads constructor(context: Context,
                                                         attrs: AttributeSet? = null,
                                                         defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var dayTextView: TextView
    private lateinit var workHoursRecycler: RecyclerView
    private lateinit var workingHoursAdapter: WorkingHoursAdapter

    init {
        Timber.d("init")

        orientation = HORIZONTAL
        // getLayoutId runs during construction, before subclass fields are initialised, so
        // overrides must not depend on subclass state; the overrides shown return plain resource
        // constants.
        val root = View.inflate(context, getLayoutId(), this)
        dayTextView = root.findViewById(R.id.day_name)
        workHoursRecycler = root.findViewById(R.id.recycler_work_hours)
        initRecycler()
    }

    @LayoutRes
    abstract fun getLayoutId() : Int

    @LayoutRes
    abstract fun getLayoutWorkingHoursId() : Int

    abstract fun getDaysOfWeek(): Array<String>

    private fun initRecycler() {
        // The hour item layout comes from the subclass, so both row variants share this adapter
        // but render hours differently.
        workingHoursAdapter = WorkingHoursAdapter(getLayoutWorkingHoursId())
        workHoursRecycler.setHasFixedSize(true)
        workHoursRecycler.isNestedScrollingEnabled = false
        workHoursRecycler.layoutManager = LinearLayoutManager(workHoursRecycler.context, RecyclerView.VERTICAL, false)
        workHoursRecycler.adapter = workingHoursAdapter
    }
    
    fun setDailySchedule(dailySchedule: DailySchedule) {
        // dayOfWeek is used directly as an index into the subclass's day names array, so it must
        // lie between 0 and that array's size minus one, or the lookup throws.
        dayTextView.text = getDaysOfWeek()[dailySchedule.dayOfWeek]
        workingHoursAdapter.setWorkingHours(dailySchedule.workTimes)
    }

    fun setTimeFormatter(formatter: DateTimeFormatter) {
        workingHoursAdapter.setTimeFormatter(formatter)
        // Setting the same adapter again makes the list drop and rebind its rows, so hours already
        // on screen pick up the new formatter.
        workHoursRecycler.adapter = workingHoursAdapter
    }
}
