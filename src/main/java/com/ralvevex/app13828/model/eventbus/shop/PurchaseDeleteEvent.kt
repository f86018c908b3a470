package com.ralvevex.app13828.model.eventbus.shop

import com.ralvevex.app13828.model.shop.purchase.purchasemodel.PurchaseModel

/**
 * Asks the purchase list to delete this purchase; PurchaseDeletedEvent follows on success.
 */
class PurchaseDeleteEvent(val purchase: PurchaseModel)
