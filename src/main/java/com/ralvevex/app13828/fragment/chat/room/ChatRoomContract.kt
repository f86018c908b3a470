/*
 * Defines the contract between the chat room screen and its presenter. The view handles picker
 * clicks, pull-to-refresh, message actions from the adapter and drawer options. It gets a success
 * or error callback for message pages, sends, edits, uploads, deletions and the conversation with
 * an admin. Every presenter member is internal, so only code in the same module can call it.
 */
package com.ralvevex.app13828.fragment.chat.room

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13828.base.fragment.BasePresenter
import com.ralvevex.app13828.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13828.model.PaginationResponse
import com.ralvevex.app13828.model.chat.ListItem
import com.ralvevex.app13828.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app13828.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app13828.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13828.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13828.model.file.UploadedFileModel
import com.ralvevex.app13828.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13828.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13828.view.ChatBottomPicker

interface ChatRoomContract {

    interface View : ChatBottomPicker.OnPickerItemsClickListener,
            SwipeRefreshLayout.OnRefreshListener,
            ChatRoomAdapter.MessagesActionCallback,
            OnDrawerOptionEnabled {

        fun onMessagesReceived(paginationResponse: PaginationResponse<ChatMessage>, isPagination: Boolean)
        /**
         * Like most error callbacks here, it gets a nullable id and a nullable message;
         * onMessageSentError is the only one that takes no details.
         */
        fun onMessagesReceivedError(errorId: Int?, errorMsg: String?)

        /**
         * Takes a list of unsent messages, the view-side counterpart of tryGetNotSentMessages on
         * the presenter.
         */
        fun addNotSentMessages(chatMessages: List<ChatMessage>)

        fun onMessageSentSuccess(message: ChatMessage)
        fun onMessageSentError()

        fun onMessageEditSuccess(message: ChatMessage)

        /**
         * A successful upload hands back the uploaded file model together with an attachment model
         * of the same type that upload takes.
         */
        fun onUploadSuccess(uploadedFile: UploadedFileModel, attachmentModel: AttachmentModel)
        fun onUploadError(errorId: Int?, errorMsg: String?)

        /**
         * Success carries only a position, the same kind of value that removeMessage receives as
         * adapterPosition, so no message object comes back.
         */
        fun onDeleteMessageSuccess(adapterPosition: Int)
        fun onDeleteMessageFail(errorId: Int?, errorMsg: String?)

        /**
         * The conversation is nullable even on the success path, so the view must handle a missing
         * one.
         */
        fun onConversationWithAdminReceived(conversation: ChatConversationModel?)
        fun onConversationWithAdminReceivedError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        internal abstract fun requestSendMessage(message: ChatCreateMessage)
        internal abstract fun requestEditMessage(message: ChatMessage?)

        /**
         * Both the conversation id and the message id are nullable, and isPagination is the same
         * flag name that onMessagesReceived carries.
         */
        internal abstract fun getConversationMessages(conversationId: String?, messageId: Int?, isPagination: Boolean)

        internal abstract fun removeNotSentMessageIfNeed(message: ChatMessage)
        internal abstract fun saveRetryMessage(messageToRetry: ChatMessage)
        internal abstract fun removeMessage(message: ChatMessage, adapterPosition: Int)

        internal abstract fun upload(attachment: AttachmentModel)
        internal abstract fun cancelUpload()

        internal abstract fun requestConversationWithAdmin()

        internal abstract fun registerChat(chatId: String?)
        internal abstract fun unregisterChat(chatId: String?)

        internal abstract fun sendSeenRequest(listItems: List<ListItem>, conversationData: ChatConversationData)

        internal abstract fun sendIsTyping(conversationId: String?)

        internal abstract fun tryGetNotSentMessages(chatId: String?)
    }
}
