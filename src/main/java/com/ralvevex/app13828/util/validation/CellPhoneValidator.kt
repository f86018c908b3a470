/*
 * Validates a phone field by passing its trimmedText to isValidCellPhone. A failure is shown on
 * the layout when one is given and as an error toast otherwise.
 */
package com.ralvevex.app13828.util.validation

import android.widget.EditText

import com.ralvevex.app13828.R
import com.ralvevex.app13828.util.extension.android.trimmedText
import com.ralvevex.app13828.util.toast.showErrorToast
import com.google.android.material.textfield.TextInputLayout

class CellPhoneValidator(private val phoneLayout: TextInputLayout?, private val phoneEdit: EditText) : BaseValidator {
    /**
     * Resolved once at construction, so the layout message stays fixed for this validator's
     * lifetime.
     */
    private val errorMsg = phoneEdit.resources.getString(R.string.WRONG_PHONE_NUMBER_VALIDATION)

    override fun isValid(): Boolean {
        if (isValidCellPhone(phoneEdit.trimmedText())) {
            // Clearing the error here removes one left by an earlier failed call.
            phoneLayout?.error = null
            return true
        } else {
            if (phoneLayout != null) {
                phoneLayout.error = errorMsg
            } else {
                showErrorToast(phoneEdit.context, R.string.WRONG_PHONE_NUMBER_VALIDATION)
            }
            // Focus moves to the field on both error paths.
            phoneEdit.requestFocus()
            return false
        }
    }
}
