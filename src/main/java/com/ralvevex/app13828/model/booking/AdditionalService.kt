package com.ralvevex.app13828.model.booking

import android.os.Parcelable
import com.ralvevex.app13828.model.shop.productdetails.price.Price
import kotlinx.android.parcel.Parcelize

/**
 * An extra that can be booked together with a service. duration is in minutes.
 */
@Parcelize
data class AdditionalService(val id: Int = 0,
                             val name: String? = null,
                             val image: String? = null,
                             val duration: Int = 0,
                             val prices: List<Price> = emptyList()) : Parcelable
