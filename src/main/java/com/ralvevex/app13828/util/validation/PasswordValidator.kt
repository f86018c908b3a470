/*
 * Checks a password field with isValidPassword and reports failure through the first channel it
 * has: the TextInputLayout error, else a separate error text view, else a toast. On success it
 * clears whichever of the first two is present, and on failure it focuses the edit field.
 */
package com.ralvevex.app13828.util.validation

import android.widget.EditText
import android.widget.TextView

import androidx.annotation.ColorInt

import com.ralvevex.app13828.R
import com.ralvevex.app13828.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app13828.util.extension.android.gone
import com.ralvevex.app13828.util.extension.android.visible
import com.ralvevex.app13828.util.toast.showErrorToast
import com.google.android.material.textfield.TextInputLayout

class PasswordValidator @JvmOverloads constructor(private val passwordEdit: EditText, 
                        private val passwordLayout: TextInputLayout? = null,
                        private val passwordErrorView: TextView? = null,
                        @ColorInt private val defaultStrokeColor: Int = 0,
                        @ColorInt private val errorStrokeColor: Int = 0)                : BaseValidator {

    override fun isValid(): Boolean {
        val inputPassword = passwordEdit.text.toString()
        if (!isValidPassword(inputPassword)) {
            // The elvis chain moves on only when a receiver is null, and apply returns its
            // non-null receiver, so a present layout skips the error view and the toast.
            passwordLayout?.apply { error = resources.getString(R.string.WRONG_PASSWORD_VALIDATION) } ?: 
                    passwordErrorView?.apply {
                        visible()
                        text = resources.getString(R.string.WRONG_PASSWORD_VALIDATION)
                        // The stroke is recoloured only when both colours are non-zero and the
                        // field has a background; with the default constructor arguments this
                        // never runs.
                        if (passwordEdit.background != null && defaultStrokeColor != 0 && 
                                errorStrokeColor != 0) {
                            passwordEdit.colorizeBackgroundStroke(errorStrokeColor)
                        }
                    } ?: passwordEdit.context.showErrorToast(R.string.WRONG_PASSWORD_VALIDATION)
            passwordEdit.requestFocus()
            return false
        } else {
            passwordLayout?.apply { error = null } ?:
                    passwordErrorView?.apply {
                        gone()
                        if (passwordEdit.background != null && defaultStrokeColor != 0 && 
                                errorStrokeColor != 0) {
                            passwordEdit.colorizeBackgroundStroke(defaultStrokeColor)
                        }
                    }
        }
        return true
    }

}
