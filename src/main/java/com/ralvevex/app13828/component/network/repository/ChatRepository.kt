/*
 * Wraps each chat call on ChatApi so callers get results through callbacks instead of handling the
 * api's return value themselves. Every method builds one request from its arguments and passes it
 * to a run helper. That helper is runAsync, or runWithoutResultAsync when the success callback
 * takes no data. Each call also gets the caller's coroutine context, both callbacks and the shared
 * TokenErrorHandler. The repository keeps no state beyond its two constructor dependencies, so
 * calls are independent and can be made in any order, and each method returns whatever the chosen
 * run helper returns.
 */
package com.ralvevex.app13828.component.network.repository

import com.ralvevex.app13828.component.network.TokenErrorHandler
import com.ralvevex.app13828.component.network.api.ChatApi
import com.ralvevex.app13828.model.PaginationResponse
import com.ralvevex.app13828.model.chat.ChatSeenModel
import com.ralvevex.app13828.model.chat.ConversationId
import com.ralvevex.app13828.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app13828.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13828.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13828.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app13828.util.extension.runAsync
import com.ralvevex.app13828.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext

/**
 * The same tokenErrorHandler instance is passed to every call, so token errors from any chat
 * request go to one place.
 */
class ChatRepository(private val chatApi: ChatApi,
                     private val tokenErrorHandler: TokenErrorHandler) {

    /**
     * The created message comes back as a ChatMessage through onSuccess; failures arrive as a
     * numeric code plus error text.
     */
    fun sendMessage(message: ChatCreateMessage, coroutineContext: CoroutineContext,
                    onSuccess: (message: ChatMessage) -> Unit, onFailed: (code: Int, errorText: String) -> Unit) =
            chatApi.sendMessage(message).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    fun editMessage(message: ChatMessage, coroutineContext: CoroutineContext,
                    onSuccess: (message: ChatMessage) -> Unit, onFailed: (code: Int, errorText: String) -> Unit) =
            chatApi.editMessage(message).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    /**
     * Takes no request data; the api call alone determines which conversation is returned.
     */
    fun getConversationWithAdmin(coroutineContext: CoroutineContext,
                                 onSuccess: (conversation: ChatConversationModel) -> Unit,
                                 onFailed: (code: Int, errorText: String) -> Unit) =
            chatApi.conversationWithAdmin().runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    fun getConversations(coroutineContext: CoroutineContext,
                         onSuccess: (conversations: List<ChatConversationModel>) -> Unit,
                         onFailed: (code: Int, errorText: String) -> Unit) =
            chatApi.conversations().runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    /**
     * messageId is nullable and forwarded unchanged, and the reply arrives wrapped in
     * PaginationResponse rather than as a bare list.
     */
    fun getConversationMessages(conversationId: String, messageId: Int?, coroutineContext: CoroutineContext,
                                onSuccess: (messages: PaginationResponse<ChatMessage>) -> Unit,
                                onFailed: (code: Int, errorText: String) -> Unit) =
            chatApi.getConversationMessages(conversationId, messageId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    /**
     * No body is read back, so runWithoutResultAsync is used and onSuccess takes no arguments;
     * sendSeen follows the same pattern.
     */
    fun sendIsTyping(request: ConversationId, coroutineContext: CoroutineContext,
                     onSuccess: () -> Unit, onFailed: (code: Int, errorText: String) -> Unit) =
            chatApi.sendIsTyping(request).runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    fun sendSeen(request: ChatSeenModel, coroutineContext: CoroutineContext,
                 onSuccess: () -> Unit, onFailed: (code: Int, errorText: String) -> Unit) =
            chatApi.sendSeen(request).runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    /**
     * key and conversationId may both be null and are passed as given; count is forwarded without
     * any bounds check here.
     */
    fun getChatSearchResult(key: String?, conversationId: String?, count: Int, coroutineContext: CoroutineContext,
                            onSuccess: (result: PaginationResponse<ChatConversationModel>) -> Unit,
                            onFailed: (code: Int, errorText: String) -> Unit) =
            chatApi.getSearchedModels(key, conversationId, count).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    fun getChatSearchNewUser(key: String?, clientId: Int?, count: Int, coroutineContext: CoroutineContext,
                             onSuccess: (result: PaginationResponse<NewUserConversationModel>) -> Unit,
                             onFailed: (code: Int, errorText: String) -> Unit) =
            chatApi.getSearchedNewUser(key, clientId, count).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    /**
     * Unlike the typing and seen calls, deletion reports back the affected ChatMessage, so it goes
     * through runAsync.
     */
    fun deleteMessage(messageId: Int, coroutineContext: CoroutineContext,
                              onSuccess: (chatMessage: ChatMessage) -> Unit,
                              onFailed: (code: Int, errorText: String) -> Unit)  =
        chatApi.deleteMessage(messageId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)

}
