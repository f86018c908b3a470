package com.ralvevex.app13828.util

import android.text.format.DateUtils
import org.joda.time.LocalDateTime
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

// Patterns are applied in the English locale unless the name says otherwise, so dates read the same
// whatever language the device uses.
private const val DEFAULT_DATE_PATTERN = "dd MMM yyyy"
private const val DEFAULT_DAY_MONTH_PATTERN = "dd MMM"
private const val DEFAULT_TIME_PATTERN = "HH:mm"
private const val DOT_DATE_PATTERN = "dd.MM.yyyy"
private const val FULL_SPACE_DATE_TIME_PATTERN = "dd MMM yyyy HH:mm"
private const val MONTH_DAY_PATTERN = "MMM dd"
private const val SPACE_DATE_PATTERN = "dd MMMM yyyy"
private const val SPACE_DAY_MONTH_PATTERN = "dd MMMM"
private const val TIME_WEEK_PATTERN = "HH:mm, EEEE"
private const val WEEK_DATE_PATTERN = "EEEE, dd MMM"
private const val BOOKING_CONFIRM_DATE_PATTERN = "EEEE, dd MMMM"

private fun LocalDateTime?.format(pattern: String, locale: Locale = Locale.ENGLISH): String =
        this?.toString(pattern, locale) ?: ""

fun LocalDateTime?.getDefaultDate(): String = format(DEFAULT_DATE_PATTERN)

@JvmName("getDefaultDateOf")
fun getDefaultDate(date: LocalDateTime?): String = date.getDefaultDate()

fun LocalDateTime?.getDefaultDateWithDefaultLocale(): String = format(SPACE_DATE_PATTERN, Locale.getDefault())

fun LocalDateTime?.getDefaultDayMonth(): String = format(DEFAULT_DAY_MONTH_PATTERN)

fun LocalDateTime?.getDefaultTime(): String = format(DEFAULT_TIME_PATTERN)

@JvmName("getDefaultTimeOf")
fun getDefaultTime(date: LocalDateTime?): String = date.getDefaultTime()

fun LocalDateTime?.getDotDate(): String = format(DOT_DATE_PATTERN)

fun LocalDateTime?.getFullSpaceDateTime(): String = format(FULL_SPACE_DATE_TIME_PATTERN)

@JvmName("getFullSpaceDateTimeOf")
fun getFullSpaceDateTime(date: LocalDateTime?): String = date.getFullSpaceDateTime()

fun LocalDateTime?.getMonthDay(): String = format(MONTH_DAY_PATTERN)

fun getSpaceDate(date: LocalDateTime?): String = date.format(SPACE_DATE_PATTERN)

fun LocalDateTime?.getSpaceDayMonth(): String = format(SPACE_DAY_MONTH_PATTERN)

fun LocalDateTime?.getTimeWeek(): String = format(TIME_WEEK_PATTERN)

fun getWeekDate(date: LocalDateTime?): String = date.format(WEEK_DATE_PATTERN)

fun LocalDateTime?.getBookingComfirmServiceDate(): String = format(BOOKING_CONFIRM_DATE_PATTERN)

/**
 * Start and end time of a booked service, e.g. "10:00 - 10:45".
 */
fun getBookingConfirmServiceTime(startDate: LocalDateTime?, endDate: LocalDateTime?): String =
        "${startDate.getDefaultTime()} - ${endDate.getDefaultTime()}"

/**
 * "5 minutes ago" style text, relative to now.
 */
fun LocalDateTime?.getRelativeTime(): CharSequence {
    this ?: return ""
    return DateUtils.getRelativeTimeSpanString(toDate().time, System.currentTimeMillis(),
            DateUtils.MINUTE_IN_MILLIS)
}

/**
 * Whole hours, rounded down.
 */
fun msToHours(ms: Long): Long = TimeUnit.MILLISECONDS.toHours(ms)

/**
 * The calendar day of the time, as a Date at its start in the default zone; a missing time gives
 * today, so such a message groups with the newest ones.
 */
fun getDate(dateTime: LocalDateTime?): Date = (dateTime ?: LocalDateTime.now()).toLocalDate().toDate()
