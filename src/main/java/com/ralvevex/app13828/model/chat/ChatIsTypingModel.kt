/*
 * Names the conversation someone is typing in; the id may be null.
 */
package com.ralvevex.app13828.model.chat

data class ChatIsTypingModel(val conversationId: String? = null)
