package com.ralvevex.app13828.model.chat.search

/**
 * A row of the chat search list; viewType is one of ChatSearchAdapter's view types.
 */
interface BaseChatSearchModel {
    val viewType: Int
}
