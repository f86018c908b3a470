package com.ralvevex.app13828.model.booking.bookingservice

import android.os.Parcelable
import com.ralvevex.app13828.model.booking.AdditionalService
import com.ralvevex.app13828.model.shop.coupon.Discount
import com.ralvevex.app13828.model.shop.productdetails.price.Price
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

/**
 * A bookable service. duration is in minutes; deposits are what a partial card payment charges.
 * couponDiscounts is set locally once a coupon applies to the service and is not parcelled.
 */
@Parcelize
data class BookingService(val id: Int = 0,
                          val title: String = "",
                          val description: String = "",
                          val image: String? = null,
                          val duration: Int = 0,
                          val isGroupAppointment: Boolean = false,
                          val prices: List<Price> = emptyList(),
                          val deposits: List<Price> = emptyList(),
                          val additionalServices: List<AdditionalService> = emptyList()) : Parcelable {

    @IgnoredOnParcel
    var couponDiscounts: List<Discount>? = null
}
