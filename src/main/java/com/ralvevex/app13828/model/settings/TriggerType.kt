/*
 * Gson maps the JSON strings "0" to "6" onto these constants, and type keeps the same number for
 * use in code.
 */
package com.ralvevex.app13828.model.settings

import com.google.gson.annotations.SerializedName

enum class TriggerType(val type: Int) {
    @SerializedName("0") ANY(0),
    @SerializedName("1") FEED(1),
    @SerializedName("2") SHOP(2),
    @SerializedName("3") BOOKING(3),
    @SerializedName("4") EVENTS(4),
    @SerializedName("5") ABOUT_US(5),
    @SerializedName("6") PROFILE(6)
}
