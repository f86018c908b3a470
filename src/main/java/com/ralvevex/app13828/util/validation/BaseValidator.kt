/*
 * Common contract for the form validators; isValid returns false when the checked input fails.
 */
package com.ralvevex.app13828.util.validation

interface BaseValidator {
    fun isValid(): Boolean
}
