/*
 * Null-tolerant emptiness checks for collections, plus a helper that rebuilds a map in descending
 * order of its values.
 */
@file:JvmName("CollectionsKt")

package com.ralvevex.app13828.util.extension

fun Collection<*>?.isEmptyOrNullCollection(): Boolean = this == null || isEmpty()

fun Collection<*>?.notNullNorEmpty(): Boolean = !isEmptyOrNullCollection()

/**
 * The result keeps the caller's own collection type C, so a List stays a List.
 */
fun <C : Collection<*>> C?.takeIfNotNullNorEmpty(): C? = if (isEmptyOrNullCollection()) null else this

/**
 * Returns the entries ordered by value, largest first, e.g. {1: 1, 2: 3} gives {2: 3, 1: 1}.
 */
fun <K, V : Comparable<V>> sortHashMapByValue(map: Map<K, V>): HashMap<K, V> {
    // A LinkedHashMap keeps insertion order, so the returned map iterates in sorted order even
    // though it is typed as HashMap.
    val sorted = LinkedHashMap<K, V>()
    // The sort is stable, so entries with equal values keep the input map's iteration order.
    map.entries.sortedByDescending { it.value }.forEach { sorted[it.key] = it.value }
    return sorted
}
