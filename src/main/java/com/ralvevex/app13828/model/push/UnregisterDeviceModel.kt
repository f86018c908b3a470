/*
 * Identifies a device by its id alone; the id is required.
 */
package com.ralvevex.app13828.model.push

data class UnregisterDeviceModel(val deviceId: String)
