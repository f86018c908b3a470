/*
 * Shared base for share executors. It builds a cancelable progress dialog when constructed.
 * Cancelling the dialog unsubscribes the Rx subscription that each subclass's share() assigns.
 */
package com.ralvevex.app13828.executor

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import rx.Subscription
import timber.log.Timber

abstract class BaseShareExecutor(val context: Context) : ShareExecutor,
        DialogInterface.OnCancelListener {
    
    /**
     * Assigned only by share(); calling isCancelled or cancel before that throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var subscription: Subscription
    protected lateinit var progressDialog: ProgressDialog
    
    init {
        // Runs in the base constructor, before subclass property initializers, so the dialog
        // exists before any share() call.
        initProgressDialog()
    }
    
    override fun isCancelled(): Boolean = subscription.isUnsubscribed
    
    override fun cancel() {
        Timber.d("cancel")
        subscription.unsubscribe()
    }
    
    override fun onCancel(dialogInterface: DialogInterface) {
        Timber.d("onCancel")
        cancel()
    }
    
    protected fun tryCloseProgress() {
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
    }
    
    private fun initProgressDialog() {
        progressDialog = ProgressDialog(context, ProgressDialog.THEME_HOLO_DARK).apply {
            setCancelable(true)
            setOnCancelListener(this@BaseShareExecutor)
        }
    }
}
