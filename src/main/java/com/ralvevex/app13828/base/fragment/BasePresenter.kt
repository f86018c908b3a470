/*
 * Gives presenters one teardown point for three kinds of background work. Coroutines launched
 * through the presenter's own scope run on the main dispatcher, RxJava 1 subscriptions are
 * collected in a composite, and Closeable resources are kept in a list. onDestroy cancels
 * coroutines first, then closes resources, then unsubscribes.
 */
package com.ralvevex.app13828.base.fragment

import java.io.Closeable
import java.io.IOException

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren

import kotlin.coroutines.CoroutineContext

import rx.Subscription
import rx.subscriptions.CompositeSubscription

open class BasePresenter : CoroutineScope {

    /**
     * A SupervisorJob means one failing child coroutine does not cancel its siblings or the scope.
     */
    private val job: CompletableJob = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Only the children are cancelled, so the scope itself stays active and can launch again after
     * onDestroy.
     */
    private fun stop() {
        coroutineContext.cancelChildren()
    }

    private val compositeSubscription = CompositeSubscription()

    private val closableList = mutableListOf<Closeable>()

    protected fun addSubscription(subscription: Subscription) {
        compositeSubscription.add(subscription)
    }

    protected fun addCloseable(closeable: Closeable) {
        closableList.add(closeable)
    }

    open fun onDestroy() {
        stop()
        closeAllRepositories()
        // The guard makes a repeated onDestroy skip unsubscribing; once unsubscribed, RxJava 1's
        // composite unsubscribes anything added later right away.
        if (!compositeSubscription.isUnsubscribed) {
            compositeSubscription.unsubscribe()
        }
    }

    private fun closeAllRepositories() {
        // An IOException from one close is printed and the rest are still closed.
        for (closeable in closableList) {
            try {
                closeable.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // Clearing the list keeps a second onDestroy from closing the same resources twice.
        closableList.clear()
    }
}
