@file:JvmName("UniqueDeviceIdentifierProviderKt")

package com.ralvevex.app13828.util

import android.content.Context
import java.util.UUID

private const val PREFERENCES_NAME = "unique_device_identifier"
private const val DEVICE_ID_KEY = "device_id"

/**
 * A random id made on first use and kept in private preferences, so it stays the same for the
 * install and carries no hardware identifier.
 */
@Synchronized
fun getDeviceId(context: Context): String {
    val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
    return preferences.getString(DEVICE_ID_KEY, null) ?: UUID.randomUUID().toString().also {
        preferences.edit().putString(DEVICE_ID_KEY, it).apply()
    }
}
