/*
 * Gives RecyclerView view holders required and optional view delegates that search itemView on
 * each read.
 */
package com.ralvevex.app13828.util.extension.android

import android.view.View
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13828.util.extension.OptionalViewFinderDelegate
import com.ralvevex.app13828.util.extension.ViewFinderDelegate
import kotlin.properties.ReadOnlyProperty

/**
 * Returns the concrete ViewFinderDelegate type rather than ReadOnlyProperty.
 */
fun <T : View> RecyclerView.ViewHolder.view(@IdRes id: Int): ViewFinderDelegate<T> = ViewFinderDelegate(id)

fun <T : View> RecyclerView.ViewHolder.optionalView(@IdRes id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, T?> =
    OptionalViewFinderDelegate(id)
