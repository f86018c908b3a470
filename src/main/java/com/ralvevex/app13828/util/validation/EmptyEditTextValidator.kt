/*
 * Fails when an edit's trimmedText is empty. It shows errorMsgId on the optional layout or as an
 * error toast, then focuses the edit.
 */
package com.ralvevex.app13828.util.validation

import android.widget.EditText

import com.ralvevex.app13828.util.extension.android.trimmedText
import com.ralvevex.app13828.util.toast.showErrorToast
import com.google.android.material.textfield.TextInputLayout

class EmptyEditTextValidator (private val editLayout: TextInputLayout? = null,
                              private val editText: EditText,
                              private val errorMsgId: Int) : BaseValidator {

    override fun isValid(): Boolean {
        if (editText.trimmedText().isEmpty()) {
            if (editLayout != null) {
                editLayout.error = editLayout.resources.getString(errorMsgId)
            } else {
                showErrorToast(editText.context, errorMsgId)
            }
            editText.requestFocus()
            return false
        } else {
            // Clears an error left by an earlier failed call.
            editLayout?.error = null
            return true
        }
    }
}
