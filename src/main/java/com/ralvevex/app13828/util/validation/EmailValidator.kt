/*
 * Validates an email field with isValidEmail and reports a failure in the first place available,
 * checked in this order: the TextInputLayout, a separate error TextView, the field itself
 * (recoloured, with its hint swapped), or an error toast. The success path undoes the same choice:
 * it clears the layout error, hides the error view, or restores the stroke colour and the original
 * hint. The hint fields hold the original hint between a failed call and the next passing one.
 */
package com.ralvevex.app13828.util.validation

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.widget.EditText
import android.widget.TextView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app13828.util.extension.android.gone
import com.ralvevex.app13828.util.extension.android.visible
import com.ralvevex.app13828.util.toast.showErrorToast
import com.google.android.material.textfield.TextInputLayout

/**
 * Both stroke colours default to 0, and recolouring happens only when both are non-zero, so
 * callers who give neither get no stroke changes.
 */
class EmailValidator @JvmOverloads constructor(private val emailEdit: EditText,
                     private val emailLayout: TextInputLayout? = null,
                     private val emailErrorView: TextView? = null,
                     private val defaultStrokeColor: Int = 0,
                     private val errorStrokeColor: Int = 0) : BaseValidator {
    private val resources = emailEdit.resources
    private var savedHint: CharSequence? = null
    private var savedHintColors: ColorStateList? = null
    /**
     * True while the field shows the error hint in place of its own.
     */
    private var hintReplaced = false

    override fun isValid(): Boolean {
        if (!isValidEmail(emailEdit.text.toString())) {
            if (emailLayout != null) {
                // The EMPTY_FIELD text is used for every failed check, whatever isValidEmail
                // rejected.
                emailLayout.error = resources.getString(R.string.EMPTY_FIELD)
            } else if (emailErrorView != null) {
                emailErrorView.visible()
                emailErrorView.text = emailErrorView.resources.getString(R.string.EMPTY_FIELD)
                // This branch recolours with colorizeBackgroundStroke, whereas the edit-only
                // branch below applies a colour filter to the mutated background.
                if (emailEdit.background != null && defaultStrokeColor != 0 && errorStrokeColor != 0) {
                    emailEdit.colorizeBackgroundStroke(errorStrokeColor)
                }
            } else if (emailEdit.background != null && defaultStrokeColor != 0 && errorStrokeColor != 0) {
                // No layout or error view: mark the edit itself
                emailEdit.background.mutate().setColorFilter(errorStrokeColor, PorterDuff.Mode.SRC_ATOP)
                // The guard captures the original hint only on the first failure; after two failed
                // calls, the second does not save the error hint as the original.
                if (!hintReplaced) {
                    savedHint = emailEdit.hint
                    savedHintColors = emailEdit.hintTextColors
                    hintReplaced = true
                }
                // The error hint takes the place of the placeholder text, so it is visible only
                // while the field is empty.
                emailEdit.hint = emailEdit.resources.getString(R.string.EMPTY_FIELD)
                emailEdit.setHintTextColor(errorStrokeColor)
            } else {
                showErrorToast(emailEdit.context, R.string.EMPTY_FIELD)
            }

            // Focus moves on every failure path, including the toast fallback.
            emailEdit.requestFocus()
            return false
        } else {
            if (emailLayout != null) {
                emailLayout.error = null
            } else if (emailErrorView != null) {
                emailErrorView.gone()
                if (emailEdit.background != null) {
                    if (defaultStrokeColor != 0 && errorStrokeColor != 0) {
                        emailEdit.colorizeBackgroundStroke(defaultStrokeColor)
                    }
                }
            } else if (emailEdit.background != null && defaultStrokeColor != 0 && errorStrokeColor != 0) {
                // mutate() keeps the colour filter from reaching other views that share the same
                // drawable state.
                emailEdit.background.mutate().setColorFilter(defaultStrokeColor, PorterDuff.Mode.SRC_ATOP)
                // Restores the hint and hint colours saved at the first failure, and re-arms the
                // capture for the next failure.
                if (hintReplaced) {
                    emailEdit.hint = savedHint
                    emailEdit.setHintTextColor(savedHintColors)
                    hintReplaced = false
                }
            }
            return true
        }
    }
}
