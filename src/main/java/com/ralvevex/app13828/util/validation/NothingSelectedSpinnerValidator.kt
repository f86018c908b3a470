/*
 * Rejects a spinner still at position 0, treating the first entry as "nothing chosen"; it then
 * shows an error toast and moves focus to the spinner.
 */
package com.ralvevex.app13828.util.validation

import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatSpinner

import com.ralvevex.app13828.util.toast.showErrorToast

class NothingSelectedSpinnerValidator(private val spinner: AppCompatSpinner, 
                                      @StringRes private val errorMsgId: Int): BaseValidator {

    override fun isValid(): Boolean {
        if (spinner.selectedItemPosition == 0) {
            spinner.context.showErrorToast(errorMsgId)
            spinner.requestFocus()
            return false
        }
        return true
    }
    
}
