/*
 * Shows styled toasts through the Toasty library. Every entry point ends in the String-based
 * showToast, which checks the duration and picks the Toasty style from ToastType. The resource-id
 * overload resolves the string first, and showErrorToast chooses between a resource, a raw message
 * and a generic fallback. The Context extensions forward to these with the receiver as the
 * context.
 */
package com.ralvevex.app13828.util.toast

import android.content.Context
import android.widget.Toast

import androidx.annotation.StringRes

import com.ralvevex.app13828.R

import es.dmoral.toasty.Toasty

@JvmOverloads
fun showToast(context: Context, message: String, toastType: ToastType, length: Int = Toast.LENGTH_SHORT) {
    // Only the two standard Toast durations are accepted; any other value, such as a custom
    // millisecond count, throws instead of showing anything.
    if (length == Toast.LENGTH_SHORT || length == Toast.LENGTH_LONG) {
        when (toastType) {
            ToastType.ERROR -> Toasty.error(context, message, length, true).show()
            ToastType.SUCCESS -> Toasty.success(context, message, length, true).show()
            ToastType.INFO -> Toasty.info(context, message, length, true).show()
            ToastType.SIMPLE -> Toasty.normal(context, message, length).show()
        }
    } else {
        throw IllegalArgumentException("Toast length not support")
    }
}

@JvmOverloads
fun showToast(context: Context, @StringRes messageId: Int, toastType: ToastType, length: Int = Toast.LENGTH_SHORT) {
    val message = context.getString(messageId)
    showToast(context, message, toastType, length)
}

@JvmOverloads
fun showErrorToast(context: Context, @StringRes errorId: Int? = null, errorMsg: String? = null) {
    // An error resource id takes precedence over errorMsg; when both are null, the generic
    // server-error string is shown.
    if (errorId != null) {
        showToast(context, errorId, ToastType.ERROR)
    } else {
        val errorMessage = errorMsg ?: context.getString(R.string.ERROR_AN_INTERNAL_SERVER_ERROR)
        // The stopped-application error is not shown to the user
        if (errorMessage != "ERROR_APPLICATION_IS_STOPPED") {
            showToast(context, errorMessage, ToastType.ERROR)
        }

    }
}

/**
 * The JVM name is needed because this extension compiles to the same static signature (Context,
 * String, ToastType, int) as the top-level showToast in this file.
 */
@JvmName("showToastOf")
fun Context.showToast(message: String, toastType: ToastType, length: Int = Toast.LENGTH_SHORT) = showToast(this, message, toastType, length)

@JvmName("showToastOf")
fun Context.showToast(@StringRes messageId: Int, toastType: ToastType, length: Int = Toast.LENGTH_SHORT) = showToast(this, messageId, toastType, length)

@JvmName("showErrorToastOf")
fun Context.showErrorToast(@StringRes errorId: Int? = null, errorMsg: String? = null) = showErrorToast(this, errorId, errorMsg)
