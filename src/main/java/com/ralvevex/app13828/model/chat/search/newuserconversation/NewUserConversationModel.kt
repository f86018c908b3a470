package com.ralvevex.app13828.model.chat.search.newuserconversation

import com.ralvevex.app13828.model.chat.search.BaseChatSearchModel
import com.ralvevex.app13828.recycler.adapter.chat.ChatSearchAdapter

/**
 * A client found by the chat search with whom no conversation exists yet.
 */
data class NewUserConversationModel(val id: Int = 0,
                                    val firstName: String? = null,
                                    val lastName: String? = null,
                                    val imageName: String? = null) : BaseChatSearchModel {

    override val viewType: Int
        get() = ChatSearchAdapter.USER_VIEW_TYPE
}
