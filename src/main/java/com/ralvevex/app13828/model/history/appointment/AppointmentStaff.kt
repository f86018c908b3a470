/*
 * Names a booked staff member, with an image and a comment, all optional.
 */
package com.ralvevex.app13828.model.history.appointment

data class AppointmentStaff(val name: String? = null,
                            val imageName: String? = null,
                            val comment: String? = null)
