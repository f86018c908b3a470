/*
 * Two coupon kinds, serialized by Gson as "0" and "1".
 */
package com.ralvevex.app13828.model.shop.coupon

import com.google.gson.annotations.SerializedName

enum class CouponType {
    @SerializedName("0") DISCOUNT,
    @SerializedName("1") FREE_SHIPPING
}
