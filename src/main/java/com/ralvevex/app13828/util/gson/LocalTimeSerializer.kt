/*
 * Gson adapter for Joda LocalTime. It writes a fixed seconds-precision pattern, reads through
 * Joda's ISO time parsing, and turns parse failures into JsonParseException.
 */
package com.ralvevex.app13828.util.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import org.joda.time.LocalTime
import java.lang.reflect.Type

/**
 * Time of day as "HH:mm:ss"; "HH:mm" is read as well. An empty string reads as null.
 */
class LocalTimeSerializer : JsonSerializer<LocalTime>, JsonDeserializer<LocalTime> {

    /**
     * Milliseconds are not written, so 14:30:05.250 becomes "14:30:05".
     */
    override fun serialize(src: LocalTime, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
            JsonPrimitive(src.toString(FORMAT))

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): LocalTime? {
        val value = json.asString
        if (value.isEmpty()) return null
        return try {
            // Joda's ISO local-time parser also accepts fractional seconds such as "14:30:05.250".
            LocalTime.parse(value)
        } catch (e: IllegalArgumentException) {
            // The parse error is kept as the cause.
            throw JsonParseException("Unparseable time <$value>", e)
        }
    }

    companion object {
        private const val FORMAT = "HH:mm:ss"
    }
}
