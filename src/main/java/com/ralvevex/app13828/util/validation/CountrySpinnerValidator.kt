/*
 * Rejects a country spinner that is still at its placeholder position and tells the user with an
 * info toast.
 */
package com.ralvevex.app13828.util.validation

import android.widget.Spinner

import com.ralvevex.app13828.R
import com.ralvevex.app13828.util.toast.ToastType
import com.ralvevex.app13828.util.toast.showToast

class CountrySpinnerValidator(private val countrySpinner: Spinner, private val nothingSelectedId: Int) :
    BaseValidator {
    override fun isValid(): Boolean {
        // nothingSelectedId is compared with a position, not an item id; for example, a
        // placeholder at the top of the list needs 0.
        if (countrySpinner.selectedItemPosition == nothingSelectedId) {
            showToast(countrySpinner.context, R.string.SELECT_YOUR_COUNTRY, ToastType.INFO)
            countrySpinner.requestFocus()
            return false
        } else {
            return true
        }
    }
}
