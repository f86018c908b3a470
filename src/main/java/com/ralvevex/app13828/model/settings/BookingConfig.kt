package com.ralvevex.app13828.model.settings

/**
 * Booking settings block of the app config; the app only stores it.
 */
class BookingConfig
