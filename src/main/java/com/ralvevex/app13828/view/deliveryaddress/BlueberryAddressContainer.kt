/*
 * Supplies the blueberry address layout to the shared base, which inflates it and wires up the
 * spinner, the fields and the validators.
 */
package com.ralvevex.app13828.view.deliveryaddress

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13828.R

class BlueberryAddressContainer @JvmOverloads constructor(context: Context,
                                                          attrs: AttributeSet? = null,
                                                          defStyleAttr: Int = 0) : BaseAddressContainer(context, attrs, defStyleAttr) {
    override fun getLayoutRes(): Int = R.layout.content_address_inputs_blueberry

}
