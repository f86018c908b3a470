package com.ralvevex.app13828.model.booking

/**
 * A bookable service as the calendar needs it: whether it is a group session and who can serve it.
 */
data class Appointment(val id: Int = 0,
                       val isGroupAppointment: Boolean = false,
                       val staffs: List<Staff> = emptyList())
