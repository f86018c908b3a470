/*
 * Formats Joda partial times with the pattern fixed by each constant, always in the English
 * locale, so the AM/PM marker stays English whatever the device language.
 */
package com.ralvevex.app13828.model.settings.appstyle

import com.google.gson.annotations.SerializedName
import org.joda.time.ReadablePartial
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter
import java.util.Locale

/**
 * The clock the business uses: 24-hour ("18:30") or 12-hour ("06:30 PM").
 */
enum class TimeFormat(private val pattern: String) {
    @SerializedName("0") HOURS_24("HH:mm"),
    @SerializedName("1") HOURS_12("hh:mm a");

    /**
     * Builds a new formatter on every access instead of caching one.
     */
    val formatter: DateTimeFormatter
        get() = DateTimeFormat.forPattern(pattern).withLocale(Locale.ENGLISH)

    fun format(time: ReadablePartial): String = formatter.print(time)
}
