/*
 * Lists the two cases, SIGN_IN and SIGN_UP, that a terms label type can take.
 */
package com.ralvevex.app13828.util

enum class TermsLabelType {
    SIGN_IN, SIGN_UP
}
