/*
 * Pairs an email address with a numeric app id; both are required.
 */
package com.ralvevex.app13828.model.network

data class ForgetPasswordRequest(val email: String,
                                 val appId: Int)
