/*
 * Runnable that makes the delivery address container visible when run, undoing
 * HideDeliveryAddressRunnable.
 */
package com.ralvevex.app13828.fragment.shop.finalize

import com.ralvevex.app13828.util.extension.android.visible
import com.ralvevex.app13828.view.deliveryaddress.BaseDeliveryAddressContainer

internal class ShowDeliveryAddressRunnable(private val container: BaseDeliveryAddressContainer) : Runnable {

    override fun run() {
        container.visible()
    }
}
