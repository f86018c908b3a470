/*
 * Wraps a ChatSeenModel in a data class, so it gets value-based equality.
 */
package com.ralvevex.app13828.model.eventbus.chat

import com.ralvevex.app13828.model.chat.ChatSeenModel

data class ChatMessageSeenEvent(val seenModel: ChatSeenModel)
