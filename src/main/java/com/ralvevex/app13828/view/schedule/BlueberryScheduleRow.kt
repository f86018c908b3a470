/*
 * Gives the base schedule row its blueberry look by supplying the row and hour item layouts and
 * the day names array that dayOfWeek indexes into; all are plain resource lookups, which is safe
 * during base construction.
 */
package com.ralvevex.app13828.view.schedule

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13828.R

class BlueberryScheduleRow @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseScheduleRow(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.layout_blueberry_schedule_row

    override fun getLayoutWorkingHoursId() = R.layout.item_blueberry_about_us_work_hour

    override fun getDaysOfWeek(): Array<String> {
        return resources.getStringArray(R.array.blueberry_days_of_week)
    }
}
