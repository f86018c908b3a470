/*
 * Runnable that hides the delivery address container when run, the counterpart of
 * ShowDeliveryAddressRunnable.
 */
package com.ralvevex.app13828.fragment.shop.finalize

import com.ralvevex.app13828.util.extension.android.gone
import com.ralvevex.app13828.view.deliveryaddress.BaseDeliveryAddressContainer

internal class HideDeliveryAddressRunnable(private val container: BaseDeliveryAddressContainer) : Runnable {

    override fun run() {
        container.gone()
    }
}
