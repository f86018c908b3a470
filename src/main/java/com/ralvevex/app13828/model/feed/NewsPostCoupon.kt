package com.ralvevex.app13828.model.feed

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The coupon shown by a coupon post of the feed.
 */
@Parcelize
data class NewsPostCoupon(val description: String? = null) : Parcelable
