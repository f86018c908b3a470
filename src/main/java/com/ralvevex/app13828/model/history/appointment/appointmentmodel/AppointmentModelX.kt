/*
 * Marks the appointment cancelled by setting its status to CANCELED.
 */
package com.ralvevex.app13828.model.history.appointment.appointmentmodel

fun AppointmentModel.setStatusCancelled() {
    status = AppointmentStatus.CANCELED
}
