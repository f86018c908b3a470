/*
 * Delivery choice at checkout, which Gson writes and reads as the quoted numbers 0 to 2.
 */
package com.ralvevex.app13828.model.shop.purchase.purchasedelivery

import com.google.gson.annotations.SerializedName

enum class DeliveryType {
    @SerializedName("0") NOT_SELECTED,
    @SerializedName("1") DELIVERY,
    @SerializedName("2") PICK_FROM_STORE
}
