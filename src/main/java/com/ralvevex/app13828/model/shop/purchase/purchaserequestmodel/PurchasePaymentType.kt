package com.ralvevex.app13828.model.shop.purchase.purchaserequestmodel

/**
 * How the client pays; type is the number sent to the server.
 */
enum class PurchasePaymentType(val type: Int) {
    NOT_SELECTED(-1),
    CASH(0),
    CREDIT_CARD(1)
}
