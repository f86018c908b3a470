package com.ralvevex.app13828.model.chat.search.chatconversation

import com.ralvevex.app13828.model.chat.MemberType
import com.ralvevex.app13828.model.chat.chatmember.getFullName
import com.ralvevex.app13828.model.chat.chatmessage.ChatMessage

/**
 * The conversation a received message belongs to, named after its sender. A message from the
 * admin belongs to the support conversation.
 */
fun fromMessage(message: ChatMessage): ChatConversationModel {
    val owner = message.owner
    val type = if (owner.memberType == MemberType.ADMIN) {
        ChatConversationModel.Type.CLIENT_TO_ADMIN
    } else {
        ChatConversationModel.Type.CLIENT_TO_CLIENT
    }
    return ChatConversationModel(message.conversationId, type, owner.getFullName(), owner.imageName, message)
}
