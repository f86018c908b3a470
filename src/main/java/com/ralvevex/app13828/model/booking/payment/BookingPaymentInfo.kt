package com.ralvevex.app13828.model.booking.payment

/**
 * isFull false pays only the deposits; paymentProvider is -1 for cash.
 */
data class BookingPaymentInfo(val paymentType: PaymentType,
                              val currencyId: Int,
                              val isFull: Boolean,
                              val paymentProvider: Int)
