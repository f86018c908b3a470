package com.ralvevex.app13828.util.listener

/**
 * A screen that wants the back press first. Returning true means it handled the press; by default
 * the press goes on to the normal back navigation.
 */
interface OnBackPressListener {
    fun onBackPressed(): Boolean = false
}
