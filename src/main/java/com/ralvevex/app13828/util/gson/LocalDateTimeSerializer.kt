/*
 * Gson adapter for Joda LocalDateTime. Writing uses a fixed seconds-precision pattern. Reading
 * first cuts any zone marker with substringBefore and stripOffset, then parses with Joda's
 * date-with-optional-time parser, and turns parse failures into JsonParseException.
 */
package com.ralvevex.app13828.util.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import org.joda.time.LocalDateTime
import org.joda.time.format.ISODateTimeFormat
import java.lang.reflect.Type

/**
 * ISO-8601 local date-time, e.g. "2019-05-21T14:30:00". A zone or offset sent by the server is
 * dropped; an empty string reads as null.
 */
class LocalDateTimeSerializer : JsonSerializer<LocalDateTime>, JsonDeserializer<LocalDateTime> {

    /**
     * Milliseconds are not written, so they are lost on a round trip.
     */
    override fun serialize(src: LocalDateTime, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
            JsonPrimitive(src.toString(FORMAT))

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): LocalDateTime? {
        val value = json.asString
        if (value.isEmpty()) return null
        return try {
            // "2019-05-21T14:30:00Z" loses the Z and everything after it, and stripOffset then
            // cuts a signed offset. A date alone, such as "2019-05-21", parses to midnight of that
            // day.
            ISODateTimeFormat.localDateOptionalTimeParser().parseLocalDateTime(value.substringBefore('Z').stripOffset())
        } catch (e: IllegalArgumentException) {
            // The parse error is kept as the cause.
            throw JsonParseException("Unparseable date-time <$value>", e)
        }
    }

    /**
     * "2019-05-21T14:30:00+02:00" becomes "2019-05-21T14:30:00".
     */
    private fun String.stripOffset(): String {
        // The offset search starts at the 'T', so the hyphens in the date are not taken for a
        // negative offset.
        val timeStart = indexOf('T')
        if (timeStart < 0) return this
        val offsetStart = indexOfAny(charArrayOf('+', '-'), timeStart)
        // "2019-05-21T14:30:00-05:00" is cut at the '-' after the T and gives
        // "2019-05-21T14:30:00".
        return if (offsetStart < 0) this else substring(0, offsetStart)
    }

    companion object {
        private const val FORMAT = "yyyy-MM-dd'T'HH:mm:ss"
    }
}
