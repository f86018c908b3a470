/*
 * Lets a group of lazy properties be cleared together: each ResettableLazy registers with its
 * manager when created, and the manager's reset() gives every one a fresh lazy, so the next read
 * reruns its initializer.
 */
package com.ralvevex.app13828.util

import java.util.LinkedList
import kotlin.reflect.KProperty

/**
 * Keeps the lazies made with it, so reset() makes all of them compute their value again on the
 * next read.
 */
class ResettableLazyManager {

    private val managedDelegates = LinkedList<Resettable>()

    fun register(managed: Resettable) {
        synchronized(managedDelegates) {
            managedDelegates.add(managed)
        }
    }

    fun reset() {
        synchronized(managedDelegates) {
            managedDelegates.forEach { it.reset() }
        }
    }
}

interface Resettable {
    fun reset()
}

class ResettableLazy<PROPTYPE>(private val manager: ResettableLazyManager, private val initializer: () -> PROPTYPE) : Resettable {

    /**
     * Volatile so a holder swapped by reset() on one thread is seen by readers on others.
     */
    @Volatile
    private var lazyHolder = makeInitBlock()

    init {
        manager.register(this)
    }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): PROPTYPE = lazyHolder.value

    override fun reset() {
        lazyHolder = makeInitBlock()
    }

    /**
     * The default lazy is synchronized, so each holder runs the initializer at most once.
     */
    private fun makeInitBlock(): Lazy<PROPTYPE> = lazy(initializer)
}

fun <PROPTYPE> resettableLazy(manager: ResettableLazyManager, init: () -> PROPTYPE): ResettableLazy<PROPTYPE> =
        ResettableLazy(manager, init)
