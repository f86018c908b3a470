/*
 * Gives fragments view property delegates, toast shortcuts and a self-cast helper. Each toast
 * helper passes the fragment's context to showToast with a fixed ToastType. Plain view delegates
 * throw on every read made while the fragment has no view.
 */
package com.ralvevex.app13828.util.extension.android

import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.ralvevex.app13828.util.extension.OptionalViewFinderDelegate
import com.ralvevex.app13828.util.extension.ViewFinderDelegate
import com.ralvevex.app13828.util.toast.ToastType
import com.ralvevex.app13828.util.toast.showToast
import android.view.View
import kotlin.properties.ReadOnlyProperty

fun <T : View> Fragment.view(@IdRes id: Int): ReadOnlyProperty<Fragment, T> = ViewFinderDelegate(id)

/**
 * The delegate's type is T?, so callers must handle a null result.
 */
fun <T : View> Fragment.optionalView(@IdRes id: Int): ReadOnlyProperty<Fragment, T?> =
    OptionalViewFinderDelegate(id)

/**
 * context!! throws if the fragment is not attached.
 */
fun Fragment.showInfoToast(message: String) =
    showToast(context!!, message, ToastType.INFO)

fun Fragment.showSuccessToast(@StringRes messageId: Int) =
    showToast(context!!, messageId, ToastType.SUCCESS)

fun <T> Fragment.castFragment(castType: Class<T>): T {
    try {
        return this as T
    } catch (e: ClassCastException) {
        throw ClassCastException("Fragment $this must implement ${castType.simpleName}")
    }
}

/**
 * Static entry point for Java callers.
 */
@JvmName("viewOf")
fun <T : View> view(fragment: Fragment, @IdRes id: Int): ReadOnlyProperty<Fragment, T> = fragment.view(id)
