/*
 * Checks that a checkbox is ticked. When it is not, it shows the error string in a separate text
 * view and moves focus to the box; when it is, it hides that view.
 */
package com.ralvevex.app13828.util.validation

import android.widget.CheckBox
import android.widget.TextView

import androidx.annotation.StringRes

import com.ralvevex.app13828.util.extension.android.gone
import com.ralvevex.app13828.util.extension.android.visible

class NotSelectedCheckboxValidator(private val cb: CheckBox, 
                                   private val tvWithErrorMsg: TextView,
                                   @StringRes private val errorMsgId: Int) : BaseValidator {

    /**
     * apply returns the checked flag itself, so isValid reports isChecked after the error view has
     * been updated.
     */
    override fun isValid() = cb.isChecked.apply { 
        when (this) {
            false -> {
                tvWithErrorMsg.apply {
                    visible()
                    text = resources.getString(errorMsgId)
                }
                cb.requestFocus()
            }
            else -> tvWithErrorMsg.gone()
        }
    }

}
