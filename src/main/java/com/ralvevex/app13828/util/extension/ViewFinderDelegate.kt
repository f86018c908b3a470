/*
 * Provides a read-only property delegate that finds a view by id inside a View, Fragment,
 * Activity, Dialog or RecyclerView.ViewHolder. getValue searches the owner's hierarchy again on
 * every read of the property. A missing view ends in an exception whose message comes from
 * getErrorMessage.
 */
package com.ralvevex.app13828.util.extension

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ViewFinderDelegate<out T : View>(
    @IdRes private val id: Int
) : ReadOnlyProperty<Any, T> {

    private var currentView: View? = null

    /**
     * Resolves the id through whichever owner type thisRef matches, so a Fragment read before its
     * view exists finds nothing. Because T is erased, as? T only rejects null, so a found view of
     * a different subclass fails at the caller's use site. An unsupported owner throws
     * IllegalArgumentException; a missing view throws NullPointerException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any, property: KProperty<*>): T =
        when (thisRef) {
            is View -> thisRef.findViewById<View>(id)
            is Fragment -> thisRef.view?.findViewById<View>(id)
            is Activity -> thisRef.findViewById<View>(id)
            is Dialog -> thisRef.findViewById<View>(id)
            is RecyclerView.ViewHolder -> thisRef.itemView.findViewById<View>(id)
            else -> throw IllegalArgumentException("Can't find view. 'ThisRef' has unsupported type")
        }.also { currentView = it } as? T ?: throw NullPointerException(getErrorMessage(thisRef))

    private fun getErrorMessage(thisRef: Any): String {
        // Mirrors the owner cases in getValue; a Fragment without a view gives null here.
        val resources = when (thisRef) {
            is View -> thisRef.resources
            is Fragment -> thisRef.view?.resources
            is Activity -> thisRef.resources
            is Dialog -> thisRef.context.resources
            is RecyclerView.ViewHolder -> thisRef.itemView.resources
            else -> null
        }
        // Without resources the raw number is shown, e.g. "View not found, id = 42".
        val viewName = if (null == resources) "id = $id" else "R.id.${resources.getResourceName(id)}"
        return "View not found, $viewName"
    }

}
