/*
 * Backs in-app chat: listing conversations and the support conversation, paging messages,
 * searching conversations or users, and sending, editing, deleting, marking seen and signalling
 * typing. Create, edit and delete all target Chat/App and differ only by HTTP method. Each of the
 * three returns the affected ChatMessage.
 */
package com.ralvevex.app13828.component.network.api

import com.ralvevex.app13828.model.PaginationResponse
import com.ralvevex.app13828.model.chat.ChatSeenModel
import com.ralvevex.app13828.model.chat.ConversationId
import com.ralvevex.app13828.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app13828.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13828.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13828.model.chat.search.newuserconversation.NewUserConversationModel
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ChatApi {
    @GET("Chat/App/Support")
    fun conversationWithAdmin(): Deferred<ChatConversationModel>

    @GET("Chat/App")
    fun conversations(): Deferred<List<ChatConversationModel>>

    @DELETE("Chat/App")
    fun deleteMessage(@Query("messageId") messageId: Int): Deferred<ChatMessage>

    @PUT("Chat/App")
    fun editMessage(@Body message: ChatMessage): Deferred<ChatMessage>

    /**
     * messageId acts as a paging cursor. When it is null it is dropped from the query, so the
     * request carries no cursor.
     */
    @GET("v2/Chat/App/{conversationId}")
    fun getConversationMessages(@Path("conversationId") conversationId: String,
                                @Query("messageId") messageId: Int?): Deferred<PaginationResponse<ChatMessage>>

    /**
     * A null search or conversationId is omitted from the query, while count is always sent.
     * getSearchedNewUser treats search and clientId the same way.
     */
    @GET("v2/Chat/App")
    fun getSearchedModels(@Query("search") search: String?,
                          @Query("conversationId") conversationId: String?,
                          @Query("count") count: Int): Deferred<PaginationResponse<ChatConversationModel>>

    @GET("v2/Chat/App/Search")
    fun getSearchedNewUser(@Query("search") search: String?,
                           @Query("clientId") clientId: Int?,
                           @Query("count") count: Int): Deferred<PaginationResponse<NewUserConversationModel>>

    @PUT("Chat/IsTyping")
    fun sendIsTyping(@Body request: ConversationId): Deferred<ResponseBody>

    @POST("Chat/App")
    fun sendMessage(@Body message: ChatCreateMessage): Deferred<ChatMessage>

    @PUT("Chat/Seen")
    fun sendSeen(@Body request: ChatSeenModel): Deferred<ResponseBody>
}
