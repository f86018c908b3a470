/*
 * Booking states that Gson reads from the serialized names "0", "1" and "2".
 */
package com.ralvevex.app13828.model.history.appointment.appointmentmodel

import com.google.gson.annotations.SerializedName

enum class AppointmentStatus {
    @SerializedName("0") BOOKED,
    @SerializedName("1") CANCELED,
    @SerializedName("2") COMPLETED
}
