/*
 * Lets a screen report whether the drawer is enabled for it.
 */
package com.ralvevex.app13828.fragment.interfaces

interface OnDrawerOptionEnabled {

    fun isDrawerEnabled(): Boolean
}
