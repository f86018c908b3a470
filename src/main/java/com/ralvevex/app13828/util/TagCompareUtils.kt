/*
 * Returns true when tagToCompare equals any of the given tags. With no tags, it returns false.
 */
package com.ralvevex.app13828.util

fun compareTag(tagToCompare: String, vararg tags: String): Boolean {
    for (tag in tags) {
        if (tagToCompare == tag) {
            return true
        }
    }

    return false
}
