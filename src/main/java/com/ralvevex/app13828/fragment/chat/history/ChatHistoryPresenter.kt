/*
 * Presenter for the chat history screen that takes its chat repository and notification handler
 * from the menu controller and delegates to them.
 */
package com.ralvevex.app13828.fragment.chat.history

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.component.network.repository.ChatRepository
import com.ralvevex.app13828.component.notification.NotificationHandler

class ChatHistoryPresenter(private val view: ChatHistoryContract.View,
                           menuController: MenuController
) : ChatHistoryContract.Presenter() {

    private val chatRepository: ChatRepository = menuController.chatRepository
    private val notificationHandler: NotificationHandler = menuController.notificationHandler

    override fun requestChatHistory() {
        // Passes the view's two callbacks as method references, so the repository reports straight
        // to the view with the list or the error.
        chatRepository.getConversations(coroutineContext, view::onConversationsReceived, view::onConversationsError)
    }

    override fun registerChat(chatId: String?) {
        // A null id is ignored, so only a real id ever reaches the notification handler.
        chatId?.let { notificationHandler.registerChat(it) }
    }

    override fun unregisterChat(chatId: String?) {
        chatId?.let { notificationHandler.unregisterChat(it) }
    }
}
