/*
 * Adds Context helpers that report connectivity and cast a Context to an expected type. The
 * reified version passes T's class to the Class-based one.
 */
package com.ralvevex.app13828.util.extension.android

import android.content.Context
import android.net.ConnectivityManager

fun Context.isNetworkAvailable(): Boolean {
    val systemService = getSystemService(Context.CONNECTIVITY_SERVICE)
    val connectivityManager = systemService as ConnectivityManager
    // A null activeNetworkInfo, meaning no active network, yields false before isConnected is
    // read.
    with(connectivityManager.activeNetworkInfo) {
        return null != this && isConnected
    }
}

fun <T> Context.castActivity(castType: Class<T>): T {
    try {
        return this as T
    } catch (e: ClassCastException) {
        throw ClassCastException("Activity $this must implement ${castType.simpleName}")
    }
}

@JvmName("castActivityOf")
fun <T> castActivity(context: Context, castType: Class<T>): T = context.castActivity(castType)

/**
 * Lets Kotlin callers write castActivity<Listener>() instead of passing the class.
 */
inline fun <reified T> Context.castActivity(): T = castActivity(T::class.java)
