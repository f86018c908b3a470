/*
 * Lets a Dialog declare view properties through ViewFinderDelegate.
 */
package com.ralvevex.app13828.util.extension.android

import android.app.Dialog
import android.view.View
import androidx.annotation.IdRes
import com.ralvevex.app13828.util.extension.ViewFinderDelegate
import kotlin.properties.ReadOnlyProperty

fun <T : View> Dialog.view(@IdRes id: Int): ReadOnlyProperty<Dialog, T> = ViewFinderDelegate(id)
