/*
 * Keeps a content view clear of the soft keyboard by setting its bottom padding to the gap between
 * the screen height and the bottom of the window's visible frame. The layout listener is built and
 * registered in init on KitKat and later. disable removes it and enable registers it again. A
 * static helper hides the keyboard for an activity's focused view.
 */
package com.ralvevex.app13828.util

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

class AdjustKeyboardUtil(act: Activity, private val contentView: View) {

    private val decorView = act.window.decorView
    private var onGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    init {
        onGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val Rect = Rect()
            decorView.getWindowVisibleDisplayFrame(Rect)
            // For example, with heightPixels 1920 and a visible bottom of 1100, heightDiff is 820
            // and the bottom padding becomes 820.
            val heightDiff = decorView.context.resources.displayMetrics.heightPixels - Rect.bottom
            if (heightDiff != 0) {
                // Skips unchanged values, so the layout pass that setPadding asks for does not set
                // the same padding again.
                if (contentView.paddingBottom != heightDiff) {
                    // The left, top and right padding are reset to 0 as well.
                    contentView.setPadding(0, 0, 0, heightDiff)
                }
            } else {
                if (contentView.paddingBottom != 0) {
                    contentView.setPadding(0, 0, 0, 0)
                }
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            decorView.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener
        )
    }

    fun enable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Removing first keeps the listener from being registered twice when enable runs while
            // it is already active.
            decorView.viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener)
            decorView.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener
            )
        }
    }

    fun disable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            decorView.viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener
        )
    }

    companion object {

        /**
         * Does nothing when there is no activity or no focused view.
         */
        fun hideKeyboard(act: Activity?) {
            if (act != null && act.currentFocus != null)
                (act.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(act.currentFocus!!.windowToken, 0)
        }
    }
}
