/*
 * Wraps a single, nullable conversation id in its own object.
 */
package com.ralvevex.app13828.model.chat

data class ConversationId(val conversationId: String?)
