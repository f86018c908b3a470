/*
 * Each public request builds a new PermissionHelper for calendar read and write access. When
 * access is granted, it runs a content-resolver action with the fragment's context. Deletes match
 * events by package, start and end millis, so a delete finds only events inserted with exactly the
 * same times.
 */
package com.ralvevex.app13828.util

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract
import androidx.fragment.app.Fragment
import com.ralvevex.app13828.model.booking.BookingConfirmInfo
import com.ralvevex.app13828.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app13828.util.permission.OnPermissionDeniedListener
import com.ralvevex.app13828.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13828.util.permission.PermissionHelper
import org.joda.time.LocalDateTime
import timber.log.Timber
import java.util.TimeZone

/**
 * Puts booked services into the device calendar and takes them out again when an appointment is
 * declined. The fragment must forward its permission results to onRequestCalendarPermissionsResult.
 * The completion callback runs whether or not the permissions were given.
 */
class CalendarHelper(private val fragment: Fragment) {

    /**
     * Kept only so a forwarded result can reach the pending request. If a second request starts
     * before the result arrives, this field holds the newer helper.
     */
    private var permissionHelper: PermissionHelper? = null

    fun requestPermissionAndInsertToAndroidCalendar(bookingInfos: List<BookingConfirmInfo>, onComplete: () -> Unit) {
        requestCalendarPermissions(onComplete) { context ->
            bookingInfos.forEach { insertEvent(context, it) }
        }
    }

    fun requestPermissionAndDeleteFromAndroidCalendar(appointmentModel: AppointmentModel, onComplete: () -> Unit) {
        requestCalendarPermissions(onComplete) { context ->
            appointmentModel.getAppointmentServices()?.forEach { deleteEvents(context, it.startDate, it.endDate) }
        }
    }

    fun onRequestCalendarPermissionsResult(requestCode: Int, grantResults: IntArray) {
        permissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun requestCalendarPermissions(onComplete: () -> Unit, action: (Context) -> Unit) {
        permissionHelper = PermissionHelper(CALENDAR_PERMISSIONS, object : OnPermissionGrantedListener {
            override fun onPermissionGranted() {
                // Cleared first, so a repeated result reaches no helper.
                permissionHelper = null
                // A detached fragment has no context; the action is then skipped, but onComplete
                // still runs.
                fragment.context?.let {
                    // One try covers the whole action. A failure on one booking stops the
                    // remaining ones, is only logged, and completion still runs.
                    try {
                        action(it)
                    } catch (e: RuntimeException) {
                        Timber.e(e, "calendar update failed")
                    }
                }
                onComplete()
            }
        }, object : OnPermissionDeniedListener {
            override fun onPermissionDenied() {
                permissionHelper = null
                onComplete()
            }
        }).also { it.attemptRequestPermissions(fragment) }
    }

    private fun insertEvent(context: Context, info: BookingConfirmInfo) {
        // A booking is skipped silently when there is no visible calendar or no start time.
        val calendarId = findCalendarId(context) ?: return
        val start = info.startDate ?: return
        val values = ContentValues().apply {
            put(CalendarContract.Events.CALENDAR_ID, calendarId)
            put(CalendarContract.Events.TITLE, info.title)
            put(CalendarContract.Events.DESCRIPTION, info.description)
            put(CalendarContract.Events.EVENT_LOCATION, info.location)
            put(CalendarContract.Events.DTSTART, start.toMillis())
            // A missing end gives a zero-length event at the start time.
            put(CalendarContract.Events.DTEND, (info.endDate ?: start).toMillis())
            put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
            // This package mark is what deleteEvents matches on.
            put(CalendarContract.Events.CUSTOM_APP_PACKAGE, context.packageName)
        }
        context.contentResolver.insert(CalendarContract.Events.CONTENT_URI, values)
    }

    /**
     * Only the events that this app put in (marked with its package) at those times are deleted.
     */
    private fun deleteEvents(context: Context, startDate: LocalDateTime?, endDate: LocalDateTime?) {
        startDate ?: return
        val selection = "${CalendarContract.Events.CUSTOM_APP_PACKAGE} = ? AND ${CalendarContract.Events.DTSTART} = ? AND ${CalendarContract.Events.DTEND} = ?"
        // The end falls back to the start, as in insertEvent. A 10:00 service with no end was
        // stored with DTSTART equal to DTEND, and it is looked up the same way here.
        val args = arrayOf(context.packageName, startDate.toMillis().toString(), (endDate ?: startDate).toMillis().toString())
        context.contentResolver.delete(CalendarContract.Events.CONTENT_URI, selection, args)
    }

    /**
     * The primary calendar when there is one, else the first visible one.
     */
    private fun findCalendarId(context: Context): Long? {
        // Column 0 is the id and column 1 the primary flag; both are read by position below.
        val projection = arrayOf(CalendarContract.Calendars._ID, CalendarContract.Calendars.IS_PRIMARY)
        return context.contentResolver.query(CalendarContract.Calendars.CONTENT_URI, projection,
                "${CalendarContract.Calendars.VISIBLE} = 1", null, null)?.use { cursor ->
            var firstId: Long? = null
            while (cursor.moveToNext()) {
                val id = cursor.getLong(0)
                if (cursor.getInt(1) == 1) return@use id
                if (firstId == null) firstId = id
            }
            // Null when no visible calendar exists or the query gives no cursor.
            firstId
        }
    }

    /**
     * toDate reads the local time in the JVM default zone, so 10:00 becomes the epoch millis of
     * 10:00 on this device.
     */
    private fun LocalDateTime.toMillis(): Long = toDate().time

    companion object {
        private val CALENDAR_PERMISSIONS = arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
    }
}
