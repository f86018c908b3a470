/*
 * Swaps an edit text's background for an error drawable while an error is shown, and restores its
 * first background when the error is cleared. Any color filter is kept off the background
 * throughout.
 */
package com.ralvevex.app13828.view.substance

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.ralvevex.app13828.R
import com.google.android.material.textfield.TextInputLayout

class SubstanceValidationTextInputLayout @JvmOverloads constructor(context: Context,
                                                                   attrs: AttributeSet? = null,
                                                                   defStyle: Int = 0
) : TextInputLayout(context, attrs, defStyle) {

    private var defaultBackground: Drawable? = null
    private val errorBackground: Drawable? =
        ContextCompat.getDrawable(context, R.drawable.background_validation_error_field_substance)

    override fun setError(error: CharSequence?) {
        // The original background is cached on the first call that finds an edit text, before any
        // swap, so clearing an error can restore it.
        if (defaultBackground == null) {
            defaultBackground = editText?.background
        }
        super.setError(error)
        if (error != null) {
            editText?.background?.clearColorFilter()
        }
        // Any non-null error, even an empty one, selects the error background.
        updateBackgroundDrawable(error == null)
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        // The color filter is cleared after every drawable state change too, not only when an
        // error is set.
        updateBackgroundColorFilter()
    }

    private fun updateBackgroundColorFilter() {
        editText?.background?.let {
            if (it.colorFilter != null) {
                it.clearColorFilter()
            }
        }
    }

    private fun updateBackgroundDrawable(isErrorMsgNull: Boolean) {
        editText?.background =
            if (isErrorMsgNull) defaultBackground else errorBackground
    }
}
