/*
 * Whether a booking is individual or group, read by Gson from "0" or "1".
 */
package com.ralvevex.app13828.model.booking

import com.google.gson.annotations.SerializedName

enum class AppointmentType {
    @SerializedName("0") Individual,
    @SerializedName("1") Group
}
