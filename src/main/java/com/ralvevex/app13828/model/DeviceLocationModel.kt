package com.ralvevex.app13828.model

/**
 * Body of the device location report.
 */
data class DeviceLocationModel(val latitude: Double = 0.0, val longitude: Double = 0.0)
