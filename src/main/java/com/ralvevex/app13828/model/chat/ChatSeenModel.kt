/*
 * Marks one message of a conversation as seen, by its message id.
 */
package com.ralvevex.app13828.model.chat

data class ChatSeenModel(val conversationId: String? = null, val messageId: Int = 0)
