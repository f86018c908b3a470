/*
 * Persists a FeedLikesCount as one JSON string in SharedPreferences, shared as a singleton. Each
 * store overwrites the previous model; clearStorage drops it.
 */
package com.ralvevex.app13828.component.module

import android.content.SharedPreferences

import com.ralvevex.app13828.model.feed.FeedLikesCount
import com.google.gson.Gson

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LikesConterSharePrefStorage @Inject constructor(private val sharedPreferences: SharedPreferences, private val gson: Gson) {

    private val key = "FEED_MODEL_KEY_LIKES"

    /**
     * The whole model is serialized, so partial updates must first read the old model through
     * getCount.
     */
    fun store(model: FeedLikesCount) = sharedPreferences.edit().putString(key, gson.toJson(model)).apply()

    fun getCount(): FeedLikesCount? = gson.fromJson(sharedPreferences.getString(key, ""), FeedLikesCount::class.java)

    fun clearStorage() {
        // SharedPreferences treats putting a null string as removing the key.
        sharedPreferences.edit().putString(key, null).apply()
    }
}
