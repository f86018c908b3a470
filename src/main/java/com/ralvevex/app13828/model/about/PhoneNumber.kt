/*
 * Wraps one phone number string, empty by default.
 */
package com.ralvevex.app13828.model.about

data class PhoneNumber(val phoneNumber: String = "")
