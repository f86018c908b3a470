/*
 * Fails on a TextView with no text, setting the TextView's own error and focusing it.
 */
package com.ralvevex.app13828.util.validation

import android.widget.TextView

class EmptyTextViewValidator(private val tv: TextView, private val errorMsgId: Int) : BaseValidator {
    /**
     * Lazy, so the string resource is looked up only when a check first fails.
     */
    private val errorMsgString: String by lazy { tv.resources.getString(errorMsgId) }

    override fun isValid(): Boolean {
        // The text is not trimmed, so whitespace alone passes.
        if (tv.text.isEmpty()) {
            tv.error = errorMsgString
            tv.requestFocus()
            return false
        } else {
            return true
        }
    }
}
