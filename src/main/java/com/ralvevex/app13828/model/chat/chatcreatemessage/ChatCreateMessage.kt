package com.ralvevex.app13828.model.chat.chatcreatemessage

import com.ralvevex.app13828.model.Location
import com.ralvevex.app13828.model.chat.MemberType
import com.ralvevex.app13828.model.chat.MessageStatus
import com.ralvevex.app13828.model.chat.MessageType
import com.ralvevex.app13828.model.chat.chatmember.ChatMember
import com.ralvevex.app13828.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13828.model.serverattachment.ServerAttachment
import org.joda.time.LocalDateTime
import java.util.UUID

/**
 * Body of a new message. Without a conversationId the server opens a conversation with the members
 * (an empty list means the admin). randomId lets the answer replace the local preview.
 */
data class ChatCreateMessage(val conversationId: String? = null,
                             val body: String = "",
                             val members: List<ChatMember>? = null,
                             var attachments: List<ServerAttachment>? = null,
                             var location: Location? = null,
                             val randomId: String = UUID.randomUUID().toString())

fun conversationMessage(conversationId: String?, body: String) =
        ChatCreateMessage(conversationId = conversationId, body = body)

fun initialWithClients(clientIds: List<Int?>, body: String) =
        ChatCreateMessage(body = body, members = clientIds.filterNotNull().map { ChatMember(it, MemberType.CLIENT) })

fun initialWithAdmin(body: String) = ChatCreateMessage(body = body, members = emptyList())

/**
 * The failed message as shown in the room: mine, NOT_SENT, stamped now, with the same randomId so
 * that a retry replaces it.
 */
fun ChatCreateMessage.createMessageToRetry(userId: Int, messageType: MessageType) =
        ChatMessage(conversationId = conversationId ?: "",
                    body = body,
                    createdOn = LocalDateTime.now(),
                    owner = ChatMember(userId, MemberType.CLIENT),
                    isMine = true,
                    status = MessageStatus.NOT_SENT,
                    messageType = messageType,
                    randomId = randomId,
                    location = location,
                    members = members,
                    attachments = attachments)

/**
 * Rebuilds the request of a message that was not sent, keeping its randomId.
 */
fun ChatMessage.fromChatMessage() =
        ChatCreateMessage(conversationId = conversationId.takeIf { it.isNotEmpty() },
                          body = body,
                          members = members,
                          attachments = attachments,
                          location = location,
                          randomId = randomId)
