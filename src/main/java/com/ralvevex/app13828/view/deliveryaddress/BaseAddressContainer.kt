/*
 * A vertical LinearLayout that inflates a subclass-chosen layout into itself and wraps a country
 * spinner and city, address and zip-code fields. It exposes getters and setters for each value and
 * runs validation on the inputs. The spinner shows a hint row at position 0, so spinner positions
 * sit one ahead of the country array; getCountry and getPositionByCountry both apply that offset.
 * Construction first inflates the layout and then runs init(), which builds the adapter and the
 * validator chain that subclasses may extend.
 */
package com.ralvevex.app13828.view.deliveryaddress

import android.content.Context
import android.util.AttributeSet
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSpinner

import com.ralvevex.app13828.R
import com.ralvevex.app13828.adapter.NothingSelectedSpinnerAdapter
import com.ralvevex.app13828.util.getCountries
import com.ralvevex.app13828.util.getCountryCode
import com.ralvevex.app13828.util.extension.android.trimmedText
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.validation.CountrySpinnerValidator
import com.ralvevex.app13828.util.validation.EmptyEditTextValidator
import com.ralvevex.app13828.util.validation.ValidationHelper
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

abstract class BaseAddressContainer @JvmOverloads constructor(context: Context,
                                                              attrs: AttributeSet? = null,
                                                              defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    protected val cityTil: TextInputLayout by view(R.id.city_input_layout)
    protected val addressTil: TextInputLayout by view(R.id.address_input_layout)
    protected val zipCodeTil: TextInputLayout by view(R.id.zip_code_input_layout)

    protected val countriesSpn: AppCompatSpinner by view(R.id.countries_spinner)
    protected val cityEt: TextInputEditText by view(R.id.city_et)
    protected val addressEt: TextInputEditText by view(R.id.address_et)
    protected val zipCodeEt: TextInputEditText by view(R.id.zip_code_et)
    protected val zipCodeTv: TextView by view(R.id.zip_code_label)

    protected val addressTv: TextView by view(R.id.address_label)
    protected val countryTv: TextView by view(R.id.country_label)
    protected val cityTv: TextView by view(R.id.city_label)

    /**
     * The order of the values in this map fixes the spinner rows. Both lookups rebuild the array
     * from values, so they rely on that order staying the same between calls.
     */
    protected lateinit var availableCountries: Map<String, String>
    protected lateinit var validationHelper: ValidationHelper

    init {
        // Inflating with this as the root puts the layout's children inside this container before
        // init() uses them. getLayoutRes runs during base construction, so an override must not
        // read the subclass's own properties, which are not yet set.
        inflate(context, getLayoutRes(), this)
        orientation = VERTICAL
        init()
    }

    protected abstract fun getLayoutRes(): Int

    /**
     * Position 0 is the hint, so nothing chosen gives "". Otherwise the row maps back to the
     * array: position 3 reads values[2], and its display name is then turned into a code by
     * getCountryCode.
     */
    fun getCountry(): String {
        val selectedPosition = countriesSpn.selectedItemPosition
        if (selectedPosition == NOTHING_SELECTED) return ""
        val country = availableCountries.values.toTypedArray()[selectedPosition - 1]
        return getCountryCode(country)
    }

    /**
     * A null, empty or unmatched country selects the hint row.
     */
    fun setCountry(country: String?) {
        countriesSpn.setSelection(getPositionByCountry(country))
    }

    fun getCity(): String = cityEt.trimmedText()

    fun setCity(city: String?) {
        cityEt.setText(city)
    }

    fun getAddress(): String = addressEt.trimmedText()

    fun setAddress(address: String?) {
        addressEt.setText(address)
    }

    fun getZipCode(): String = zipCodeEt.trimmedText()

    fun setZipCode(zipCode: String?) {
        zipCodeEt.setText(zipCode)
    }

    /**
     * The base adapter lists the country values, and NothingSelectedSpinnerAdapter places the hint
     * row in front of them. The validators are added in a fixed order: country, city, address,
     * zip.
     */
    private fun init() {
        availableCountries = getCountries()
        val context = context
        val countries = availableCountries.values.toTypedArray()
        val defaultSpn = ArrayAdapter<String>(context,
                android.R.layout.simple_list_item_1,
                countries)
        defaultSpn.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        countriesSpn.setPrompt(resources.getString(R.string.SELECT_YOUR_COUNTRY))
        val selectHint = context.getString(R.string.SELECT_YOUR_COUNTRY)

        countriesSpn.adapter = NothingSelectedSpinnerAdapter(defaultSpn, R.layout.country_spinner_item, getContext(), selectHint)

        // The helper is stored so that subclasses can add more validators after this runs. The
        // spinner validator is given NOTHING_SELECTED as the position that counts as no choice.
        this.validationHelper = ValidationHelper()
                .add(CountrySpinnerValidator(countriesSpn, NOTHING_SELECTED))
                .add(EmptyEditTextValidator(cityTil, cityEt, R.string.WRONG_CITY_VALIDATION))
                .add(EmptyEditTextValidator(addressTil, addressEt, R.string.WRONG_ADDRESS_VALIDATION))
                .add(EmptyEditTextValidator(zipCodeTil, zipCodeEt, R.string.WRONG_ZIPCODE_VALIDATION))
    }

    fun areInputsValid(): Boolean = validationHelper.isValid()

    /**
     * Matching ignores case and compares against display names, not codes. With values [A, B, C],
     * "b" matches index 1 and returns 2.
     */
    private fun getPositionByCountry(countryToSearch: String?): Int {
        val countries = availableCountries.values.toTypedArray()
        if (countryToSearch.isNullOrEmpty()) {
            return NOTHING_SELECTED
        }

        for (index in 0 until countries.size) {
            if (countries[index].equals(countryToSearch, true)) {
                return index + 1 // because first element of spinner is hint
            }
        }
        return NOTHING_SELECTED
    }

    companion object {
        /**
         * The spinner position of the hint row.
         */
        const val NOTHING_SELECTED = 0
    }

}
