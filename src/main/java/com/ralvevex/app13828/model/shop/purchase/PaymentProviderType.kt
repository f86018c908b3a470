package com.ralvevex.app13828.model.shop.purchase

import com.google.gson.annotations.SerializedName

/**
 * The online payment service; the server sends and expects its number.
 */
enum class PaymentProviderType(private val value: Int) {
    @SerializedName("0") NONE(0),
    @SerializedName("1") PAY_PAL(1),
    @SerializedName("2") CREDIT_GUARD(2),
    @SerializedName("3") LIQ_PAY(3),
    @SerializedName("4") VISA(4);

    fun value(): Int = value
}
