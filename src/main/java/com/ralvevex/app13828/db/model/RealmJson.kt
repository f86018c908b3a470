package com.ralvevex.app13828.db.model

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.ralvevex.app13828.util.gson.LocalDateTimeSerializer
import org.joda.time.LocalDateTime

/**
 * Models with deep object graphs are kept in Realm as one JSON column; this Gson writes and reads
 * it, dates in the same form as the REST layer.
 */
internal val realmGson: Gson = GsonBuilder()
        .registerTypeAdapter(LocalDateTime::class.java, LocalDateTimeSerializer())
        .create()
