/*
 * Wraps one ChatMessage and implements the member-less Event interface, unlike other classes here.
 */
package com.ralvevex.app13828.model.eventbus.chat

import com.ralvevex.app13828.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13828.model.eventbus.Event

data class ChatMessageReceivedEvent(val chatMessage: ChatMessage) : Event
