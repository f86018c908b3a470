/*
 * Debounces conversation searches and runs new-user searches at once, passing repository results
 * and errors to the view. Each searchConversations call cancels the pending runnable and posts a
 * new one on callHandler, so only the last request in a burst reaches chatRepository. New-user
 * searches skip the handler and call the repository directly.
 */
package com.ralvevex.app13828.fragment.chat.search

import android.os.Handler

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.component.network.repository.ChatRepository
import com.ralvevex.app13828.model.PaginationResponse
import com.ralvevex.app13828.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13828.model.chat.search.newuserconversation.NewUserConversationModel

import timber.log.Timber

class ChatSearchPresenter(val view: ChatSearchContract.View,
        menuController: MenuController) : ChatSearchContract.Presenter() {

    companion object {
        /**
         * Debounce window in milliseconds; calls at 0 ms and 200 ms cancel the first, and the
         * repository is called once, at about 500 ms.
         */
        private const val DELAY_MILLIS = 300
    }

    /**
     * The one pending search; it is replaced on every call, so at most one is queued.
     */
    private var currentCallRunnable: Runnable? = null

    /**
     * The no-argument Handler binds to the constructing thread's Looper, so queued searches run on
     * that thread.
     */
    private val callHandler = Handler()

    private val chatRepository = menuController.chatRepository

    /**
     * Cancel before building the new runnable, because initNewRequestRunnable overwrites the field
     * and the old reference would be lost.
     */
    override fun searchConversations(query: String?, conversationId: String?, count: Int, isPagination: Boolean) {
        stopPreviousRunnable()
        initNewRequestRunnable(query, conversationId, count, isPagination)
        callHandler.postDelayed(currentCallRunnable, DELAY_MILLIS.toLong())
    }

    /**
     * Not debounced: each call hits the repository immediately, even when calls come close
     * together.
     */
    override fun searchNewUsers(query: String, clientId: Int?, count: Int, isPagination: Boolean) {
        performSearchUsers(query, clientId, count, isPagination)
    }

    private fun stopPreviousRunnable() {
        currentCallRunnable?.let {
            callHandler.removeCallbacks(it)
        }
    }

    private fun initNewRequestRunnable(query: String?, conversationId: String?, count: Int, isPagination: Boolean) {
        currentCallRunnable = Runnable {
            performSearchConversation(query, conversationId, count, isPagination)
        }
    }

    private fun performSearchUsers(query: String, clientId: Int?, count: Int, isPagination: Boolean) {
        Timber.d("performSearchUsers $isPagination")
        chatRepository.getChatSearchNewUser(query, clientId, count, coroutineContext, { res ->
            view.hideLoading()
            view.onSearchNewUserSuccess(res, isPagination)
        }) { errId, errMsg ->
            view.hideLoading()
            view.onSearchNewUserError(errId, errMsg)
        }
    }

    private fun performSearchConversation(query: String?, conversationId: String?, count: Int, isPagination: Boolean) {
        Timber.d("performSearchConversation $isPagination")
        chatRepository.getChatSearchResult(query, conversationId, count, coroutineContext, {
            view.onSearchConversationSuccess(it, isPagination)
        }) { errId, errMsg ->
            view.hideLoading()
            view.onSearchConversationError(errId, errMsg)
        }
    }

}
