/*
 * Adapts an address container to BaseValidator; the result is exactly what areInputsValid returns,
 * and this class makes no messages or focus changes of its own.
 */
package com.ralvevex.app13828.util.validation

import com.ralvevex.app13828.view.deliveryaddress.BaseAddressContainer

class AddressContainerValidator(private val addressContainer: BaseAddressContainer) : BaseValidator {
    override fun isValid(): Boolean {
        return addressContainer.areInputsValid()
    }
}
