/*
 * Builds the parcelable arguments of a chat room for the three ways one is opened: an existing
 * conversation, a client given as a NewUserConversationModel or a User, or the admin. Each factory
 * fills the matching field and derives a title. The predicates let the room tell which case it
 * received.
 */
package com.ralvevex.app13828.model.chat.chatconversationdata

import android.os.Parcelable
import com.ralvevex.app13828.model.account.usermodel.User
import com.ralvevex.app13828.model.chat.ChatInitialMessage
import com.ralvevex.app13828.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13828.model.chat.search.newuserconversation.NewUserConversationModel
import kotlinx.android.parcel.Parcelize

/**
 * What a chat room is opened with: an existing conversation, a client to write to for the first
 * time (pendingUserId), or the admin (isPendingAdmin) while no conversation exists yet.
 */
@Parcelize
data class ChatConversationData(var conversationId: String? = null,
                                val title: String = "",
                                val pendingUserId: Int? = null,
                                val isPendingAdmin: Boolean = false,
                                var initialMessage: ChatInitialMessage? = null) : Parcelable

/**
 * An empty id counts as no conversation, the same as null.
 */
fun ChatConversationData.hasConversationId(): Boolean = !conversationId.isNullOrEmpty()

/**
 * Same result as hasConversationId, under a getter-style name.
 */
fun ChatConversationData.getHasConversationId(): Boolean = hasConversationId()

fun ChatConversationData.hasPendingUserId(): Boolean = pendingUserId != null

fun ChatConversationData.isPendingUserAdmin(): Boolean = isPendingAdmin

/**
 * An admin room has no id and no pending user, so the room relies on isPendingAdmin alone.
 */
fun chatRoomWithAdmin(title: String, initialMessage: ChatInitialMessage?) =
        ChatConversationData(title = title, isPendingAdmin = true, initialMessage = initialMessage)

fun initialChatRoomWithUser(user: NewUserConversationModel) =
        ChatConversationData(title = fullName(user.firstName, user.lastName), pendingUserId = user.id)

fun initialChatRoomWithUser(user: User) =
        ChatConversationData(title = fullName(user.firstName, user.lastName), pendingUserId = user.id)

/**
 * The support conversation is titled with adminTitle, any other with its name.
 */
fun existedChatRoomWithUser(conversation: ChatConversationModel, adminTitle: String): ChatConversationData {
    // The support conversation ignores its own name; any other conversation with a missing name
    // gets an empty title.
    val title = if (conversation.type == ChatConversationModel.Type.CLIENT_TO_ADMIN) {
        adminTitle
    } else {
        conversation.name.orEmpty()
    }
    return ChatConversationData(conversationId = conversation.id, title = title)
}

/**
 * Drops null or blank names, so a last name alone gives just that name.
 */
private fun fullName(firstName: String?, lastName: String?) =
        listOfNotNull(firstName, lastName).filter { it.isNotBlank() }.joinToString(" ")
