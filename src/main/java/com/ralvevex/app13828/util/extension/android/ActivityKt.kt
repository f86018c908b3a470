/*
 * Adds Activity helpers for view delegates, display size, soft keyboard and window input mode, and
 * layout direction. The JvmName functions expose some of them to Java callers as plain static
 * methods.
 */
@file:JvmName("ActivityKt")

package com.ralvevex.app13828.util.extension.android

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.annotation.IdRes
import com.ralvevex.app13828.util.extension.ViewFinderDelegate
import kotlin.properties.ReadOnlyProperty

fun <T : View> Activity.view(@IdRes id: Int): ReadOnlyProperty<Activity, T> = ViewFinderDelegate(id)

/**
 * getRealSize reports the full display size, while getScreenSize below uses getSize, which may
 * leave out system decoration areas.
 */
fun Activity.displayWidth(): Int {
    val size = Point().apply {
        windowManager.defaultDisplay.getRealSize(this)
    }
    return size.x
}

/**
 * castType is used only to name the expected type in the error message.
 */
fun <T> Activity.castActivity(castType: Class<T>): T {
    try {
        return this as T
    } catch (e: ClassCastException) {
        throw ClassCastException("Activity $this must implement ${castType.simpleName}")
    }
}

fun Activity.getScreenSize(): Point {
    val size = Point()
    windowManager.defaultDisplay.getSize(size)
    return size
}

fun Activity.getScreenWidth() = getScreenSize().x

/**
 * Does nothing when no view has focus, because the focused view's window token is needed to hide
 * the keyboard.
 */
fun Activity.hideKeyboard() {
    currentFocus?.run {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
    }
}

/**
 * ORs two flags, so the keyboard starts hidden and the window pans instead of resizing.
 */
fun Activity.setInputHiddenAdjustPan() =
    window.setSoftInputMode(
        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
            or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
    )

/**
 * Replaces the whole soft input mode, so any state flag set earlier is cleared.
 */
fun Activity.setInputAdjustResize() =
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

fun Activity.isRtl() = resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

@JvmName("hideKeyboardOf")
fun hideKeyboard(activity: Activity) = activity.hideKeyboard()
