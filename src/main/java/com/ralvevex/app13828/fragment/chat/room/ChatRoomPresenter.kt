/*
 * Connects a chat room screen to the chat, file and notification services. Each request is passed
 * to a repository together with the presenter's coroutineContext, and the repository's success or
 * error callback is routed back to a view method. Unsent messages are kept in a retry repository
 * that is created by whichever of saveRetryMessage, tryGetNotSentMessages or
 * removeNotSentMessageIfNeed runs first. Attachments are sent to one of four upload routines
 * according to their type.
 */
package com.ralvevex.app13828.fragment.chat.room

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.db.repository.chat.ChatRetryMessageTableRepository
import com.ralvevex.app13828.model.chat.ChatSeenModel
import com.ralvevex.app13828.model.chat.ConversationId
import com.ralvevex.app13828.model.chat.ListItem
import com.ralvevex.app13828.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app13828.model.chat.chatconversationdata.getHasConversationId
import com.ralvevex.app13828.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app13828.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13828.model.file.ServerAttachmentType
import com.ralvevex.app13828.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13828.util.getLastMessage
import com.ralvevex.app13828.util.isExistMoreThenOneMessage

class ChatRoomPresenter(private val view: ChatRoomContract.View,
                        menuController: MenuController)
    : ChatRoomContract.Presenter() {

    /**
     * Starts as null and is created on first use, then registered with addCloseable so it is
     * closed along with the presenter's other closeables.
     */
    private var retryMessageRepository: ChatRetryMessageTableRepository? = null

    /**
     * The three services are read from the MenuController once, at construction, and are not
     * looked up again later.
     */
    private val chatRepository = menuController.chatRepository
    private val fileRepository = menuController.fileRepository
    private val notificationHandler = menuController.notificationHandler

    /**
     * Cancels the upload by calling onDestroy, so any other work started on this presenter is torn
     * down as well.
     */
    public override fun cancelUpload() {
        onDestroy()
    }

    public override fun getConversationMessages(conversationId: String?, messageId: Int?, isPagination: Boolean) {
        // Does nothing if conversationId is null.
        if (conversationId == null) return
        // The pagination flag is not sent to the repository; it is only passed back to the view
        // with the result.
        chatRepository.getConversationMessages(conversationId, messageId, coroutineContext, {
            view.onMessagesReceived(it, isPagination)
        }, view::onMessagesReceivedError)

    }

    /**
     * A null id is ignored here and in unregisterChat, so neither call reaches the notification
     * handler.
     */
    public override fun registerChat(chatId: String?) {
        chatId?.let {
            notificationHandler.registerChat(it)
        }
    }

    public override fun unregisterChat(chatId: String?) {
        chatId?.let {
            notificationHandler.unregisterChat(it)
        }
    }

    public override fun requestConversationWithAdmin() {
        chatRepository.getConversationWithAdmin(coroutineContext, {
            view.onConversationWithAdminReceived(it)
        }, view::onConversationWithAdminReceivedError)
    }

    /**
     * Both arguments of the error callback are discarded, so the view learns only that sending
     * failed.
     */
    public override fun requestSendMessage(message: ChatCreateMessage) {
        chatRepository.sendMessage(message, coroutineContext, {
            view.onMessageSentSuccess(it)
        }, { _, _ ->
            view.onMessageSentError()
        })
    }

    /**
     * The message must not be null; the non-null assertion throws before any request is made. A
     * failed edit reports through onMessageSentError, the same callback used for a failed send.
     */
    public override fun requestEditMessage(message: ChatMessage?) {
        chatRepository.editMessage(message!!, coroutineContext, {
            view.onMessageEditSuccess(it)
        }, { _, _ ->
            view.onMessageSentError()
        })
    }

    public override fun saveRetryMessage(messageToRetry: ChatMessage) {
        if (retryMessageRepository == null) {
            // The same lazy setup appears in tryGetNotSentMessages and removeNotSentMessageIfNeed,
            // so any of the three may create the repository.
            retryMessageRepository = ChatRetryMessageTableRepository().apply { addCloseable(this) }
        }
        // Entries are stored under the message's conversationId, which is the key
        // tryGetNotSentMessages later filters by.
        retryMessageRepository!!.add(messageToRetry.conversationId, messageToRetry)
    }

    /**
     * Success and failure are both ignored, so a lost typing signal is never reported. A null id
     * is still wrapped and sent.
     */
    public override fun sendIsTyping(conversationId: String?) {
        chatRepository.sendIsTyping(ConversationId(conversationId), coroutineContext, {
        }, { _, _ -> })
    }

    private fun sendSeen(conversationId: String, messageId: Int) {
        chatRepository.sendSeen(ChatSeenModel(conversationId, messageId), coroutineContext, {
        }, { _, _ -> })
    }

    /**
     * Any type other than IMAGE, VIDEO, AUDIO or FILE throws IllegalArgumentException before an
     * upload starts.
     */
    public override fun upload(attachment: AttachmentModel) {
        when (attachment.type) {
            ServerAttachmentType.IMAGE -> uploadImage(attachment)
            ServerAttachmentType.VIDEO -> uploadVideo(attachment)
            ServerAttachmentType.AUDIO -> uploadAudioFile(attachment)
            ServerAttachmentType.FILE -> uploadFile(attachment)
            else -> throw IllegalArgumentException()
        }
    }

    public override fun tryGetNotSentMessages(chatId: String?) {
        if (retryMessageRepository == null) {
            retryMessageRepository = ChatRetryMessageTableRepository().apply { addCloseable(this) }
        }
        // The values are copied into a new ArrayList before being handed to the view.
        view.addNotSentMessages(ArrayList(retryMessageRepository!!.toValuesList(chatId)))
    }

    public override fun removeNotSentMessageIfNeed(message: ChatMessage) {
        if (retryMessageRepository == null) {
            retryMessageRepository = ChatRetryMessageTableRepository().apply { addCloseable(this) }
        }
        retryMessageRepository!!.remove(message)
    }

    override fun sendSeenRequest(listItems: List<ListItem>, conversationData: ChatConversationData) {
        // A seen receipt is sent only when the conversation has an id and the list passes
        // isExistMoreThenOneMessage. If getLastMessage returns null, nothing is sent.
        if (conversationData.getHasConversationId() && listItems.isExistMoreThenOneMessage()) {
            listItems.getLastMessage()?.let { lastMessage ->
                val conversationId = conversationData.conversationId!!
                sendSeen(conversationId, lastMessage.id)
            }
        }
    }

    override fun removeMessage(message: ChatMessage, adapterPosition: Int) {
        // The adapter position is kept in the closure so that, on success, the view can remove
        // that row.
        chatRepository.deleteMessage(message.id, coroutineContext, {
            view.onDeleteMessageSuccess(adapterPosition)
        }, view::onDeleteMessageFail)
    }

    private fun uploadImage(attachment: AttachmentModel) {
        fileRepository.uploadImage(attachment.fileUri, coroutineContext, {
            // An empty result list calls neither the success nor the error callback on the view.
            // This also holds for the other three upload methods.
            if (it.isNotEmpty()) {
                view.onUploadSuccess(it.first(), attachment)
            }
        }, view::onUploadError)
    }

    private fun uploadVideo(attachment: AttachmentModel) {
        fileRepository.uploadVideo(attachment.fileUri, coroutineContext, {
            if (it.isNotEmpty()) {
                view.onUploadSuccess(it.first(), attachment)
            }
        }, view::onUploadError)
    }

    private fun uploadAudioFile(attachment: AttachmentModel) {
        fileRepository.uploadAudio(attachment.fileUri, coroutineContext, {
            if (it.isNotEmpty()) {
                view.onUploadSuccess(it.first(), attachment)
            }
        }, view::onUploadError)
    }

    private fun uploadFile(attachment: AttachmentModel) {
        fileRepository.uploadFile(attachment.fileUri, coroutineContext, {
            if (it.isNotEmpty()) {
                view.onUploadSuccess(it.first(), attachment)
            }
        }, view::onUploadError)
    }
}
