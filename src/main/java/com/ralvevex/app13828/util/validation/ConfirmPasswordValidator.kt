/*
 * Checks that the confirmation field exactly matches the password field, and reports a mismatch on
 * the password layout or as a toast.
 */
package com.ralvevex.app13828.util.validation

import android.widget.EditText

import com.ralvevex.app13828.R
import com.ralvevex.app13828.util.toast.showErrorToast
import com.google.android.material.textfield.TextInputLayout

class ConfirmPasswordValidator(private val passwordLayout: TextInputLayout?, private val passwordEdit: EditText, private val confirmPasswordEdit: EditText) : BaseValidator {
    private val resources = passwordEdit.resources

    override fun isValid(): Boolean {
        // The raw text is compared without trimming and with case sensitivity, so "abc" and "abc "
        // count as a mismatch.
        if (passwordEdit.text.toString() != confirmPasswordEdit.text.toString()) {
            if (passwordLayout != null) {
                passwordLayout.error = resources.getString(R.string.WRONG_PASSWORD_CONFIRM_VALIDATION)
            } else {
                showErrorToast(passwordEdit.context, R.string.WRONG_PASSWORD_CONFIRM_VALIDATION)
            }
            // The error sits on the password layout, but focus goes to the confirmation field so
            // it can be re-entered.
            confirmPasswordEdit.requestFocus()
            return false
        } else {
            passwordLayout?.error = null
            return true
        }
    }
}
