package com.ralvevex.app13828.model.account.usermodel

import com.ralvevex.app13828.model.account.userprofilemodel.UserProfile

/**
 * A client to open a new chat room with.
 */
data class User(val id: Int, val firstName: String?, val lastName: String?)

fun UserProfile.fromUserProfile() = User(id, firstName, lastName)
