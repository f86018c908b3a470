/*
 * Groups a shop's daily schedules with an offset in hours; the defaults give an empty schedule at
 * offset zero.
 */
package com.ralvevex.app13828.model.about.shopschedule

import com.ralvevex.app13828.model.about.DailySchedule

data class ShopSchedule(val timeOffsetInHours: Int = 0, val dailySchedules: List<DailySchedule> = emptyList())
