/*
 * Supplies the blueberry delivery layout and marks the delivery-company, country, city, address
 * and zip labels as mandatory.
 */
package com.ralvevex.app13828.view.deliveryaddress

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13828.R
import com.ralvevex.app13828.util.showTextViewsAsMandatoryRed

class BlueberryDeliveryAddressContainer @JvmOverloads constructor(context: Context,
                                                                  attrs: AttributeSet? = null,
                                                                  defStyleAttr: Int = 0) : BaseDeliveryAddressContainer(context, attrs, defStyleAttr) {
    /**
     * Called from the parent's init block, so it may use only the inflated views, not properties
     * of this class.
     */
    override fun setMandatoryViews() {
        showTextViewsAsMandatoryRed(deliveryCompanyLabel, countryTv, cityTv, addressTv, zipCodeTv)
    }

    override fun getLayoutRes(): Int = R.layout.content_delivery_address_inputs_blueberry
}
