/*
 * How a booking is paid, cash or card, read by Gson from "0" or "1".
 */
package com.ralvevex.app13828.model.booking.payment

import com.google.gson.annotations.SerializedName

enum class PaymentType {
    @SerializedName("0") CASH,
    @SerializedName("1") CREDIT_CARD
}
