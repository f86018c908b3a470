package com.ralvevex.app13828.model.chat

/**
 * A row of the chat room list: type 0 is a DateItem, type 1 a ChatMessage.
 */
interface ListItem {
    val type: Int
}
