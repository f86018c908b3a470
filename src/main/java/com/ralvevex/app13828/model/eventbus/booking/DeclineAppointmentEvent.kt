/*
 * Pairs an AppointmentModel with an integer position; copy and equality come from the data class.
 */
package com.ralvevex.app13828.model.eventbus.booking

import com.ralvevex.app13828.model.history.appointment.appointmentmodel.AppointmentModel

data class DeclineAppointmentEvent(
    val appointment: AppointmentModel,
    val position: Int
)
