/*
 * Defines how the chat search screen and its presenter talk to each other. The fragment calls the
 * presenter's two search methods, and the presenter answers through the View's success and error
 * callbacks. The View also takes in pagination, pull-to-refresh, adapter clicks and drawer
 * control.
 */
package com.ralvevex.app13828.fragment.chat.search

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13828.base.fragment.BasePresenter
import com.ralvevex.app13828.fragment.BasePaginationListView
import com.ralvevex.app13828.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13828.model.PaginationResponse
import com.ralvevex.app13828.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13828.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app13828.recycler.adapter.chat.ChatSearchAdapter

interface ChatSearchContract {

    interface View: BasePaginationListView, SwipeRefreshLayout.OnRefreshListener, ChatSearchAdapter.OnSendMessageClickListener, OnDrawerOptionEnabled {

        /**
         * The fragment uses isPagination to choose between appending a page and replacing the
         * list.
         */
        fun onSearchConversationSuccess(chatSearchModel: PaginationResponse<ChatConversationModel>,
                                        isPagination: Boolean)
        fun onSearchConversationError(errorId: Int?, errorMsg: String?)

        fun onSearchNewUserSuccess(newUserConversationModel: PaginationResponse<NewUserConversationModel>,
                                   isPagination: Boolean)
        fun onSearchNewUserError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        /**
         * The fragment passes a null conversationId for the first page and the last loaded
         * conversation's id when paging.
         */
        abstract fun searchConversations(query: String?, conversationId: String?, count: Int, isPagination: Boolean)

        /**
         * Unlike searchConversations, the query here is non-null. A null clientId asks for the
         * first page of new users.
         */
        abstract fun searchNewUsers(query: String, clientId: Int?, count: Int, isPagination: Boolean)
    }
}
