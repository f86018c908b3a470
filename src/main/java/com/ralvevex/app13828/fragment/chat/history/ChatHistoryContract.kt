/*
 * Defines the contract between the chat history screen and its presenter. The view also listens
 * for pull-to-refresh and drawer options, and it gets either a conversation list or an error.
 */
package com.ralvevex.app13828.fragment.chat.history

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13828.base.fragment.BasePresenter
import com.ralvevex.app13828.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13828.model.chat.search.chatconversation.ChatConversationModel

interface ChatHistoryContract {

    interface View : SwipeRefreshLayout.OnRefreshListener, OnDrawerOptionEnabled {
        fun onConversationsReceived(conversations: List<ChatConversationModel>)
        /**
         * Both the error id and the message are nullable, so the view must cope with either being
         * absent.
         */
        fun onConversationsError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestChatHistory()
        abstract fun registerChat(chatId: String?)
        abstract fun unregisterChat(chatId: String?)
    }
}
