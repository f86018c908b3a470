/*
 * Stores, reads and clears a single gallery page number.
 */
package com.ralvevex.app13828.component

interface GalleryLastPageStorage {
    fun getPage(): Int
    fun savePage(page: Int)
    fun clearPage()
}
