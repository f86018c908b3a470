package com.ralvevex.app13828.model.booking

import com.ralvevex.app13828.model.shop.purchase.PurchaseResponse

/**
 * purchaseResponse is set when the booking must still be paid.
 */
data class BookingConfirmResponse(val bookingConfirmInfo: List<BookingConfirmInfo> = emptyList(),
                                  val purchaseResponse: PurchaseResponse? = null)
