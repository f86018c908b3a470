/*
 * An email and phone number pair, both optional and null by default.
 */
package com.ralvevex.app13828.model.account

data class ClientContactInfo(val email: String? = null, val phoneNumber: String? = null)
