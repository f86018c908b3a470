package com.ralvevex.app13828.util

import android.os.Handler
import android.os.Looper

/**
 * Runs one action on the main thread after a fixed delay, e.g. once a progress button has finished
 * morphing. A new action replaces the one still waiting.
 */
class PendingUIExecutor(private val delayMs: Int) {

    private val handler = Handler(Looper.getMainLooper())
    private var pendingRunnable: Runnable? = null

    fun runPending(action: (() -> Unit)?) {
        cancel()
        action ?: return
        val runnable = Runnable {
            pendingRunnable = null
            action()
        }
        pendingRunnable = runnable
        handler.postDelayed(runnable, delayMs.toLong())
    }

    fun cancel() {
        pendingRunnable?.let { handler.removeCallbacks(it) }
        pendingRunnable = null
    }
}
