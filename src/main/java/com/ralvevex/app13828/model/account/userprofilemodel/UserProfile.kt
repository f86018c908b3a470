package com.ralvevex.app13828.model.account.userprofilemodel

import com.ralvevex.app13828.model.chat.search.chatconversation.ChatConversationModel

/**
 * Another client's profile; conversation is the chat already held with them, if any.
 */
data class UserProfile(val id: Int = 0,
                       val firstName: String? = null,
                       val lastName: String? = null,
                       val imageName: String? = null,
                       val conversation: ChatConversationModel? = null)

fun UserProfile.fullName(): String = listOfNotNull(firstName, lastName)
        .filter { it.isNotBlank() }
        .joinToString(" ")
