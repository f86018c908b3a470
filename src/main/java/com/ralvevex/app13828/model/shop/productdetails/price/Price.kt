package com.ralvevex.app13828.model.shop.productdetails.price

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Price(val currencyId: Int = 0, val value: Double = 0.0) : Parcelable

/**
 * The value in this currency, 0 when there is none.
 */
fun List<Price>?.valueFor(currencyId: Int): Double = this?.find { it.currencyId == currencyId }?.value ?: 0.0
