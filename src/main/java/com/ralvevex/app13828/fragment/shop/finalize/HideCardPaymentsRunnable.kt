/*
 * Runnable whose only action is hiding the given view with gone().
 */
package com.ralvevex.app13828.fragment.shop.finalize

import android.view.View

import com.ralvevex.app13828.util.extension.android.gone

internal class HideCardPaymentsRunnable(private val view: View) : Runnable {

    override fun run() {
        view.gone()
    }
}
