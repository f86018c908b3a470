/*
 * Selects which Toasty style showToast renders; SIMPLE maps to Toasty.normal.
 */
package com.ralvevex.app13828.util.toast

enum class ToastType {
    SIMPLE, ERROR, SUCCESS, INFO
}
