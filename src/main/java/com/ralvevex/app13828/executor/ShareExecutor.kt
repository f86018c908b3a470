/*
 * Contract for starting a share, cancelling it and asking whether it was cancelled.
 */
package com.ralvevex.app13828.executor

interface ShareExecutor {
    
    fun share()
    fun cancel()
    fun isCancelled(): Boolean
}
