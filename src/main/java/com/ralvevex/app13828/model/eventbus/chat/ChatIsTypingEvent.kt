/*
 * Wraps a ChatIsTypingModel, and equality delegates to that model's own equals.
 */
package com.ralvevex.app13828.model.eventbus.chat

import com.ralvevex.app13828.model.chat.ChatIsTypingModel

data class ChatIsTypingEvent(val isTypingModel: ChatIsTypingModel)
