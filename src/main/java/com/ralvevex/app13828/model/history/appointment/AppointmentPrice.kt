/*
 * A price value with its currency; by default it is 0.0 in a default Currency.
 */
package com.ralvevex.app13828.model.history.appointment

import com.ralvevex.app13828.model.settings.Currency

data class AppointmentPrice(val currency: Currency = Currency(), val value: Double = 0.0)
