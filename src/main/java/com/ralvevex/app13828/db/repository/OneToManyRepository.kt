/*
 * A closeable store that holds many values per key, added and listed by that key.
 */
package com.ralvevex.app13828.db.repository

import java.io.Closeable

interface OneToManyRepository<K, V> : Closeable {
    
    fun add(key: K, item: V)
    fun update(item: V)
    fun remove(item: V)
    fun toValuesList(key: K): List<V>
}
