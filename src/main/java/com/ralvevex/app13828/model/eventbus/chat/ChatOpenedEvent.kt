/*
 * Holds a conversation id that may be null and has no default.
 */
package com.ralvevex.app13828.model.eventbus.chat

data class ChatOpenedEvent(val conversationId: String?)
