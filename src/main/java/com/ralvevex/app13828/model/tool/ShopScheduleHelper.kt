/*
 * Decides whether a shop schedule is open right now, with "now" taken in GMT and shifted by the
 * given hour offset. isOpenNow finds today's daily schedule and takes its first work time. It
 * moves that interval's start and end onto today's date through getStartCalendar and
 * getEndCalendar, which both use setDateNow. The end moves to the next day when its hour is
 * earlier than the start hour, so intervals that run past midnight still compare correctly.
 */
package com.ralvevex.app13828.model.tool

import com.ralvevex.app13828.Configuration
import com.ralvevex.app13828.model.about.shopschedule.ShopSchedule
import java.util.Calendar

fun ShopSchedule.isOpenNow(offsetInHours: Int): Boolean {
    val now = Calendar.getInstance(Configuration.GMT_TIME_ZONE)
    now.add(Calendar.HOUR_OF_DAY, offsetInHours)
    val nowDayOfWeek = now.get(Calendar.DAY_OF_WEEK)
    // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives 0..6 and a
    // schedule dayOfWeek of 0 matches Sunday.
    val scheduleDayOfWeek = nowDayOfWeek - 1
    val todaySchedule = dailySchedules.firstOrNull { it.dayOfWeek == scheduleDayOfWeek }
    todaySchedule.apply {
        if (this != null && !workTimes.isNullOrEmpty()) {
            // Only the first interval of the day is checked.
            this.workTimes?.first()?.apply {
                val startCalendar: Calendar = getStartCalendar(start, now)
                val endCalendar: Calendar = getEndCalendar(end, now, startCalendar)
                // Both bounds are exclusive, so a time exactly at the start or at the end counts
                // as closed.
                return now.before(endCalendar) && now.after(startCalendar)
            }
        }
        // Reached when today has no schedule or its workTimes list is null or empty.
        return false
    }
}

private fun getStartCalendar(startTime: Long, now: Calendar): Calendar {
    val startCalendar = Calendar.getInstance(Configuration.GMT_TIME_ZONE)
    startCalendar.timeInMillis = startTime
    startCalendar.setDateNow(now)
    return startCalendar
}

private fun getEndCalendar(endTime: Long, now: Calendar, startCalendar: Calendar): Calendar {
    val endCalendar = Calendar.getInstance(Configuration.GMT_TIME_ZONE)
    endCalendar.timeInMillis = endTime
    endCalendar.setDateNow(now)
    // Only hours are compared: start 22:00 and end 02:00 gives 2 < 22, so the end becomes 02:00
    // the next day.
    if (endCalendar.get(Calendar.HOUR_OF_DAY) < startCalendar.get(Calendar.HOUR_OF_DAY)) {
        endCalendar.add(Calendar.DAY_OF_MONTH, 1)
    }
    return endCalendar
}

/**
 * Keeps the time-of-day fields and replaces only the year, month and day with those from now.
 */
private fun Calendar.setDateNow(now: Calendar) {
    val dayOfMonth = now.get(Calendar.DAY_OF_MONTH)
    val month = now.get(Calendar.MONTH)
    val year = now.get(Calendar.YEAR)
    set(year, month, dayOfMonth)
}
