/*
 * Exposes its constructor argument as read-only retryMessage; plain class, so identity equality.
 */
package com.ralvevex.app13828.model.eventbus.chat

import com.ralvevex.app13828.model.chat.chatmessage.ChatMessage

class ChatRetryMessageEvent(messageToRetry: ChatMessage) {
    val retryMessage = messageToRetry
}
