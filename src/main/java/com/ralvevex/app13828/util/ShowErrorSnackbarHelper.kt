/*
 * Shows an indefinite error snackbar with a white retry action that calls the given listener. The
 * message comes from the resource id, then from a non-empty errorMsg, then from a generic
 * server-error string.
 */
package com.ralvevex.app13828.util

import android.graphics.Color
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.ralvevex.app13828.R
import com.google.android.material.snackbar.Snackbar

fun showSnackbar(view: View,
                 @StringRes errorId: Int?,
                 errorMsg: String?,
                 onClickListener: (View) -> Unit) {
    val context = view.context
    // The resource id wins even when errorMsg is also given. For example, errorId null and
    // errorMsg "" falls through to the internal-server-error string.
    val errorMessage = errorId?.let {
        context.getString(it)
    } ?: errorMsg?.takeIf {
        it.isNotEmpty()
    } ?: context.getString(R.string.ERROR_AN_INTERNAL_SERVER_ERROR)

    Snackbar.make(view, errorMessage, Snackbar.LENGTH_INDEFINITE).also { snackbar ->
        snackbar.setActionTextColor(Color.WHITE)
        snackbar.setAction(R.string.TRY_AGAIN, onClickListener)

        val textView = snackbar.view.findViewById(R.id.snackbar_text) as TextView
        textView.setTextColor(Color.WHITE)

        snackbar.show()

        /*removes the CoordinatorLayout behavior from the snackbar before it is drawn*/
        val headerLayout = snackbar.view
        headerLayout.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // The listener removes itself so it runs only once, and returning true lets that
                // first draw go ahead. Snackbars whose parent is not a CoordinatorLayout are left
                // unchanged.
                snackbar.view.viewTreeObserver.removeOnPreDrawListener(this)
                if (snackbar.view.layoutParams is CoordinatorLayout.LayoutParams) {
                    val params: CoordinatorLayout.LayoutParams = snackbar.view.layoutParams as CoordinatorLayout.LayoutParams
                    params.behavior = null
                }
                return true
            }
        })
    }
}
