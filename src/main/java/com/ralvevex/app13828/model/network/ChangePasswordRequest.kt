/*
 * Pairs the current password with its replacement; both are required.
 */
package com.ralvevex.app13828.model.network

data class ChangePasswordRequest(val oldPassword: String,
                                 val newPassword: String)
