package com.ralvevex.app13828.model.shop.purchase.purchasedelivery

import com.ralvevex.app13828.model.account.AccountAddress

/**
 * How the order reaches the client; address and shipmentProviderId are set for DELIVERY only.
 */
class PurchaseDelivery {
    var deliveryType: DeliveryType = DeliveryType.NOT_SELECTED
    var address: AccountAddress? = null
    var shipmentProviderId: Int? = null
    var deliveryInfo: DeliveryInfo? = null
}
