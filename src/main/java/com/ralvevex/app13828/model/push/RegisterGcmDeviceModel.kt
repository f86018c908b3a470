package com.ralvevex.app13828.model.push

/**
 * Ties the device's push token to the logged-in account.
 */
data class RegisterGcmDeviceModel(val token: String, val deviceId: String)
