package com.ralvevex.app13828.util.extension

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Like ViewFinderDelegate, but gives null instead of throwing when the view is absent, of another
 * type, or the owner has no view hierarchy.
 */
class OptionalViewFinderDelegate<out T : View?>(
    @IdRes private val id: Int
) : ReadOnlyProperty<Any?, T?> {

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T? =
        when (thisRef) {
            is View -> thisRef.findViewById<View>(id)
            is Fragment -> thisRef.view?.findViewById<View>(id)
            is Activity -> thisRef.findViewById<View>(id)
            is Dialog -> thisRef.findViewById<View>(id)
            is RecyclerView.ViewHolder -> thisRef.itemView.findViewById<View>(id)
            else -> null
        } as? T
}
