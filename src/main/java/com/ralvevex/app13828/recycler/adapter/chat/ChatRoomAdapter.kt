/*
 * Drives a RecyclerView of chat rows, mixing date separators with chat messages that are plain
 * text, location, or carry a single image, video, audio, file or YouTube attachment, each shown by
 * or without the local user. Callers mutate listItems through the add, edit, remove and
 * seen-marking methods, and most of them then trigger a full notifyDataSetChanged refresh.
 * getItemViewType maps each item to an Int code, onCreateViewHolder turns that code into a holder,
 * and onBindViewHolder reads the holder's stored code back to pick the bind call. Shared state
 * beyond the list is the selected row, the set of uploading message ids and the one audio view
 * allowed to play.
 */
package com.ralvevex.app13828.recycler.adapter.chat

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.chat.ChatSeenModel
import com.ralvevex.app13828.model.chat.DateItem
import com.ralvevex.app13828.model.chat.ListItem
import com.ralvevex.app13828.model.chat.MessageStatus
import com.ralvevex.app13828.model.chat.MessageType
import com.ralvevex.app13828.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13828.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app13828.model.chat.chatmessage.hasOnlyOneAttachment
import com.ralvevex.app13828.model.eventbus.chat.ChatRetryMessageEvent
import com.ralvevex.app13828.model.file.ServerAttachmentType
import com.ralvevex.app13828.model.serverattachment.ServerAttachment
import com.ralvevex.app13828.recycler.holder.chat.message.DateViewHolder
import com.ralvevex.app13828.recycler.holder.chat.message.SomebodyMessageViewHolder
import com.ralvevex.app13828.recycler.holder.chat.message.myfile.BaseMySingleFileMessageViewHolder
import com.ralvevex.app13828.recycler.holder.chat.message.mylocation.BaseMyLocationMessageViewHolder
import com.ralvevex.app13828.recycler.holder.chat.message.mymessage.BaseMyMessageViewHolder
import com.ralvevex.app13828.recycler.holder.chat.message.mysingleaudio.BaseMySingleAudioMessageViewHolder
import com.ralvevex.app13828.recycler.holder.chat.message.mysingleimage.BaseMySingleImageMessageViewHolder
import com.ralvevex.app13828.recycler.holder.chat.message.mysinglevideo.BaseMySingleVideoMessageViewHolder
import com.ralvevex.app13828.recycler.holder.chat.message.somebodyfile.BaseSomebodySingleFileMessageViewHolder
import com.ralvevex.app13828.recycler.holder.chat.message.somebodylocation.BaseSomebodyLocationMessageViewHolder
import com.ralvevex.app13828.recycler.holder.chat.message.somebodysingleaudio.BaseSomebodySingleAudioMessageViewHolder
import com.ralvevex.app13828.recycler.holder.chat.message.somebodysingleimage.BaseSomebodySingleImageMessageViewHolder
import com.ralvevex.app13828.recycler.holder.chat.message.somebodysinglevideo.BaseSomebodySingleVideoMessageViewHolder
import com.ralvevex.app13828.util.addNewDateMessageGroup
import com.ralvevex.app13828.util.getLastMessage
import com.ralvevex.app13828.util.getMessageBackgroundType
import com.ralvevex.app13828.util.isMessageFromNewDate
import com.ralvevex.app13828.view.audioplayer.AudioView

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

/**
 * The view holders for own rows get onMessageItemClicked passed in; inside this class it is used
 * only to call updateIsTyping after an insert.
 */
class ChatRoomAdapter(internal val menuController: MenuController,
                      internal val onMessageItemClicked: MessagesActionCallback) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes 0 to 14 are all distinct, because RecyclerView pools holders by this Int.
     * NO_SELECTED_POSITION is public, so callers can compare against it.
     */
    companion object {

        private const val VIEW_TYPE_MY_MESSAGE: Int = 0
        private const val VIEW_TYPE_SOMEBODY_MESSAGE: Int = 1

        private const val VIEW_TYPE_MY_IMAGE_MESSAGE = 2
        private const val VIEW_TYPE_SOMEBODY_IMAGE_MESSAGE = 3

        private const val VIEW_TYPE_MY_VIDEO_MESSAGE = 4
        private const val VIEW_TYPE_SOMEBODY_VIDEO_MESSAGE = 5

        private const val VIEW_TYPE_MY_AUDIO_MESSAGE = 6
        private const val VIEW_TYPE_SOMEBODY_AUDIO_MESSAGE = 7

        private const val VIEW_TYPE_MY_FILE_MESSAGE = 8
        private const val VIEW_TYPE_SOMEBODY_FILE_MESSAGE = 9

        private const val VIEW_TYPE_DATE = 10

        private const val VIEW_TYPE_MY_LOCATION_MESSAGE = 11
        private const val VIEW_TYPE_SOMEBODY_LOCATION_MESSAGE = 12

        private const val VIEW_TYPE_MY_YOUTUBE_LINK = 13
        private const val VIEW_TYPE_SOMEBODY_YOUTUBE_LINK = 14

        const val NO_SELECTED_POSITION = -1
    }

    /**
     * Index 0 holds the newest item. Single inserts go to the front, while pagination appends to
     * the end. Items with type 0 are treated as DateItem, and items with type 1 are cast to
     * ChatMessage.
     */
    var listItems: ArrayList<ListItem> = ArrayList()
        private set

    /**
     * Only VIEW_TYPE_MY_MESSAGE rows receive the selected flag during binding.
     */
    private var lastSelectedPosition: Int = NO_SELECTED_POSITION

    /**
     * This is the audio view that last got a play/pause click. It is kept so that starting another
     * clip stops this one.
     */
    private var currentAudioView: AudioView? = null

    /**
     * These ids are compared against ChatMessage.randomId in onBindViewHolder, so own media rows
     * can show an uploading state.
     */
    private val loadingMessagesIds = HashSet<String>()

    /**
     * This adds the id without a notify call, so the uploading state appears only when the row is
     * next bound.
     */
    fun addUploadingMessageId(messageId: String) {
        loadingMessagesIds.add(messageId)
    }

    /**
     * This rebinds every row, so any visible media row drops its uploading state at once.
     */
    fun removeUploadingMessageId(messageId: String) {
        loadingMessagesIds.remove(messageId)
        notifyDataSetChanged()
    }

    private fun isUploading(messageId: String): Boolean = loadingMessagesIds.contains(messageId)

    /**
     * The list keeps the given order, so chatMessages[0] becomes the new listItems[0] and existing
     * items shift back by chatMessages.size.
     */
    fun addNotSentMessages(chatMessages: List<ChatMessage>) {
        listItems.addAll(0, chatMessages)
        notifyDataSetChanged()
    }

    /**
     * When isPagination is false, the list is replaced. When it is true, the page is appended
     * after the existing items, which are the older end of the list.
     */
    fun addAll(chatMessages: List<ListItem>, isPagination: Boolean) {
        if (!isPagination) {
            listItems.clear()
        }

        listItems.apply {
            addAll(chatMessages)
        }

        notifyDataSetChanged()
    }

    /**
     * The message goes straight to the front with no date-group check, unlike
     * insertFirstAndScroll.
     */
    fun add(message: ChatMessage) {
        listItems.apply {
            add(0, message)
        }

        notifyDataSetChanged()
    }

    /**
     * This visits every type-1 item and runs the per-message attachment sort, so one attachment of
     * an unsupported type throws for the whole list.
     */
    fun filterMessageAttachments() {
        listItems
            .filter { it.type == 1 }
            .forEach { filterMessageAttachments(it as ChatMessage) }
    }

    /**
     * The position must be in range, or removeAt throws IndexOutOfBoundsException.
     */
    fun removeMessage(position: Int) {
        listItems.removeAt(position)
        notifyDataSetChanged()
    }

    /**
     * This sorts the attachments into local lists by kind. An attachment type not listed in the
     * when throws IllegalArgumentException. Null or empty attachments do nothing.
     */
    private fun filterMessageAttachments(message: ChatMessage) {
        val fileAttachments: MutableList<ServerAttachment> = arrayListOf()
        val linkAttachments: MutableList<ServerAttachment> = arrayListOf()
        val audioAttachments: MutableList<ServerAttachment> = arrayListOf()
        val attachments = message.attachments
        if (attachments != null && attachments.isNotEmpty()) {
            attachments.forEach {
                when (it.type) {
                    ServerAttachmentType.IMAGE, ServerAttachmentType.VIDEO, ServerAttachmentType.YOUTUBE -> fileAttachments.add(it)
                    ServerAttachmentType.FILE -> linkAttachments.add(it)
                    ServerAttachmentType.AUDIO -> audioAttachments.add(it)
                    else -> throw IllegalArgumentException()
                }
            }
        }
    }

    /**
     * This runs only when the event belongs to the open conversation. It matches by server id, not
     * randomId, and sets SEEN in place with no notify call.
     */
    fun markSeenMessages(seenModel: ChatSeenModel, conversationId: String?) {
        Timber.d("markSeenMessages")
        if (seenModel.conversationId == conversationId) {
            listItems
                .filter { it.type == 1 && (it as ChatMessage).id == seenModel.messageId }
                .forEach { (it as ChatMessage).status = MessageStatus.SEEN }
        }
    }

    /**
     * The found message is removed by equality and the new one takes index 0, so an updated
     * message moves to the front.
     */
    private fun updateMessage(foundMessage: ChatMessage, newMessage: ChatMessage) {
        listItems.remove(foundMessage)
        listItems.add(0, newMessage)
        notifyDataSetChanged()
    }

    /**
     * This replaces the item at the given position and refreshes only that row, keeping the other
     * holders in place.
     */
    fun editMessage(message: ChatMessage, adapterPosition: Int) {
        listItems[adapterPosition] = message
        notifyItemChanged(adapterPosition)
    }

    /**
     * Finds message in current list. If message is found - we are local sender and update this message object.
     * If message does not exist, it means that we received message from another user,
     * so add this message to the current list
     */
    fun addMessageIfNotExist(message: ChatMessage, conversationId: String?) {
        // Local sends are matched through randomId, which a message keeps before and after the
        // server echoes it back.
        Timber.d("addMessageIfNotExist, message $message")
        val foundMessage = listItems.firstOrNull { (it.type == 1) && ((it as ChatMessage).randomId == message.randomId) } as? ChatMessage
        // A matching entry that is still NOT_SENT is replaced through insertFirstAndScroll, so it
        // also gets the date-separator check, which updateMessage skips.
        if (foundMessage != null) {
            if (foundMessage.status == MessageStatus.NOT_SENT) {
                listItems.remove(foundMessage)
                insertFirstAndScroll(message)
                return
            }
        }

        // If a match exists, it is moved to the front as the new object. If there is no match, a
        // message is inserted only when its conversationId equals the open one, and messages for
        // other conversations are dropped. A newly inserted NOT_SENT message also posts a
        // ChatRetryMessageEvent so it is sent again.
        if (foundMessage != null) {
            updateMessage(foundMessage, message)
        } else if (message.conversationId == conversationId) {
            insertFirstAndScroll(message)
            if (message.status == MessageStatus.NOT_SENT) {
                EventBus.getDefault().post(ChatRetryMessageEvent(message))
            }
        }
    }

    /**
     * The attachment sort runs first, so a message with an unsupported attachment type throws
     * before it is added.
     */
    private fun insertFirstAndScroll(message: ChatMessage) {
        filterMessageAttachments(message)

        listItems.add(0, message)

        // The date check runs after the insert, so getLastMessage sees the list that already
        // contains the new message.
        if (isMessageFromNewDate(message, getLastMessage(listItems))) {
            addNewDateMessageGroup(message, listItems)
        }

        notifyDataSetChanged()

        // This asks the callback to refresh the typing state after each front insert.
        onMessageItemClicked.updateIsTyping()
    }

    /**
     * Any item equal to an entry of newItems is removed, whether it is a date or a message. For
     * example, [m3, d1, m2] with newItems [d1] becomes [m3, m2].
     */
    fun updateDates(newItems: List<ListItem>) {
        // Removes the items that are also present in newItems
        val oldDateItems = listItems.filter { newItems.contains(it) }
        listItems.removeAll(oldDateItems)
        notifyDataSetChanged()
    }

    /**
     * This empties the list without a notify call.
     */
    fun clear() {
        listItems.clear()
    }

    /**
     * Type-0 items short-circuit to the date row. Every other item is cast to ChatMessage, which
     * throws ClassCastException if it is not one. Non-SIMPLE messages are all treated as location
     * rows.
     */
    override fun getItemViewType(position: Int): Int {
        val item = listItems[position]
        if (item.type == 0) {
            return VIEW_TYPE_DATE
        }

        item as ChatMessage

        // A SIMPLE message with exactly one attachment is typed by that attachment. Otherwise it
        // is typed through attachmentModel or as plain text.
        return if (item.messageType == MessageType.SIMPLE) {
            val hasAttachment = hasOnlyOneAttachment(item)
            if (hasAttachment) {
                getMessageViewType(item)
            } else {
                getPreviewMessageViewType(item)
            }
        } else {
            if (item.isOwn) {
                VIEW_TYPE_MY_LOCATION_MESSAGE
            } else {
                VIEW_TYPE_SOMEBODY_LOCATION_MESSAGE
            }
        }
    }

    /**
     * The own flag picks between each pair of codes. For example, an own message whose single
     * attachment is AUDIO yields 6, and someone else's yields 7. A null attachment, a null type or
     * an unlisted type throws IllegalStateException.
     */
    private fun getMessageViewType(message: ChatMessage): Int {
        val attachment = getFirstAttachment(message)
        val isOwn = message.isOwn

        attachment?.type?.let {
            return when (it) {
                ServerAttachmentType.IMAGE -> if (isOwn) VIEW_TYPE_MY_IMAGE_MESSAGE else VIEW_TYPE_SOMEBODY_IMAGE_MESSAGE
                ServerAttachmentType.VIDEO -> if (isOwn) VIEW_TYPE_MY_VIDEO_MESSAGE else VIEW_TYPE_SOMEBODY_VIDEO_MESSAGE
                ServerAttachmentType.AUDIO -> if (isOwn) VIEW_TYPE_MY_AUDIO_MESSAGE else VIEW_TYPE_SOMEBODY_AUDIO_MESSAGE
                ServerAttachmentType.FILE -> if (isOwn) VIEW_TYPE_MY_FILE_MESSAGE else VIEW_TYPE_SOMEBODY_FILE_MESSAGE
                ServerAttachmentType.YOUTUBE -> if (isOwn) VIEW_TYPE_MY_YOUTUBE_LINK else VIEW_TYPE_SOMEBODY_YOUTUBE_LINK
                else -> throw IllegalStateException("Unknown type of file $attachment")
            }
        } ?: throw IllegalStateException("Unknown type of file $attachment")
    }

    /**
     * When attachmentModel is set, its type alone picks the code, always from the own-side set,
     * whatever isOwn is. For example, a VIDEO model yields 4. Only without a model does isOwn
     * choose between 0 and 1.
     */
    private fun getPreviewMessageViewType(message: ChatMessage): Int {
        val attachment = message.attachmentModel
        val isOwn = message.isOwn
        return attachment?.let {
            when (it.type) {
                ServerAttachmentType.IMAGE -> VIEW_TYPE_MY_IMAGE_MESSAGE
                ServerAttachmentType.VIDEO -> VIEW_TYPE_MY_VIDEO_MESSAGE
                ServerAttachmentType.AUDIO -> VIEW_TYPE_MY_AUDIO_MESSAGE
                ServerAttachmentType.FILE -> VIEW_TYPE_MY_FILE_MESSAGE
                ServerAttachmentType.YOUTUBE -> VIEW_TYPE_MY_YOUTUBE_LINK
                else -> throw IllegalStateException("Unknown type of file $attachment")
            }
        } ?: if (isOwn) VIEW_TYPE_MY_MESSAGE else VIEW_TYPE_SOMEBODY_MESSAGE
    }

    /**
     * Most holders come from the mainTemplate factories. Only the other-user text row and the date
     * row are inflated here from layout ids.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        Timber.d("onCreateViewHolder $viewType")

        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_MY_MESSAGE -> menuController.mainTemplate.getChatRoomMyMessageViewHolder(menuController, parent, onMessageItemClicked)
            VIEW_TYPE_SOMEBODY_MESSAGE -> {
                val somebodyMessageView = inflater.inflate(menuController.mainTemplate.chatRoomSomebodyMessageLayoutId, parent, false)
                SomebodyMessageViewHolder(somebodyMessageView, menuController)
            }
            VIEW_TYPE_MY_IMAGE_MESSAGE -> menuController.mainTemplate.getChatRoomMySingleImageViewHolder(menuController, parent, onMessageItemClicked)
            VIEW_TYPE_SOMEBODY_IMAGE_MESSAGE -> menuController.mainTemplate.getChatRoomSomebodySingleImageViewHolder(menuController, parent)
            VIEW_TYPE_MY_VIDEO_MESSAGE -> menuController.mainTemplate.getChatRoomMyVideoViewHolder(menuController, parent, onMessageItemClicked)
            VIEW_TYPE_SOMEBODY_VIDEO_MESSAGE -> menuController.mainTemplate.getChatRoomSomebodyVideoViewHolder(menuController, parent)
            VIEW_TYPE_MY_AUDIO_MESSAGE -> menuController.mainTemplate.getChatRoomMySingleAudioViewHolder(menuController, parent, onMessageItemClicked)
            VIEW_TYPE_SOMEBODY_AUDIO_MESSAGE -> menuController.mainTemplate.getChatRoomSomebodySingleAudioViewHolder(menuController, parent)
            VIEW_TYPE_MY_FILE_MESSAGE -> menuController.mainTemplate.getChatRoomMySingleFileViewHolder(menuController, parent, onMessageItemClicked)
            VIEW_TYPE_SOMEBODY_FILE_MESSAGE -> menuController.mainTemplate.getChatRoomSomebodySingleFileViewHolder(menuController, parent)
            VIEW_TYPE_DATE -> {
                val dateView = inflater.inflate(menuController.mainTemplate.chatRoomDateLayoutId, parent, false)
                DateViewHolder(dateView)
            }
            VIEW_TYPE_MY_LOCATION_MESSAGE -> menuController.mainTemplate.getChatRoomMyLocationViewHolder(menuController, parent, onMessageItemClicked)
            VIEW_TYPE_SOMEBODY_LOCATION_MESSAGE -> menuController.mainTemplate.getChatRoomSomebodyLocationViewHolder(menuController, parent)
            // YouTube codes reuse the video holders, so onBindViewHolder must cast them to the
            // video holder classes.
            VIEW_TYPE_MY_YOUTUBE_LINK -> menuController.mainTemplate.getChatRoomMyVideoViewHolder(menuController, parent, onMessageItemClicked)
            VIEW_TYPE_SOMEBODY_YOUTUBE_LINK -> menuController.mainTemplate.getChatRoomSomebodyVideoViewHolder(menuController, parent)
            else -> {
                throw IllegalStateException("Unknown view type $viewType")
            }
        }
    }

    /**
     * The code comes from holder.itemViewType, not from a fresh getItemViewType call. Each case
     * casts the holder to the class that onCreateViewHolder built for that code.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        Timber.d("onBindViewHolder $holder")

        val viewType = holder.itemViewType

        // Date rows return early, before the cast to ChatMessage, which would fail on a DateItem.
        if (viewType == VIEW_TYPE_DATE) {
            val item = listItems[position] as DateItem
            (holder as DateViewHolder).bind(item)
            return
        }

        val item = listItems[position] as ChatMessage
        when (viewType) {
            VIEW_TYPE_MY_MESSAGE -> {
                (holder as BaseMyMessageViewHolder).bind(item, getMessageBackgroundType(listItems, position), lastSelectedPosition == position)
            }
            VIEW_TYPE_SOMEBODY_MESSAGE -> {
                (holder as SomebodyMessageViewHolder).bind(item, getMessageBackgroundType(listItems, position))
            }
            VIEW_TYPE_MY_IMAGE_MESSAGE -> {
                (holder as BaseMySingleImageMessageViewHolder).bind(item, getMessageBackgroundType(listItems, position), isUploading(item.randomId))
            }
            VIEW_TYPE_SOMEBODY_IMAGE_MESSAGE -> {
                (holder as BaseSomebodySingleImageMessageViewHolder).bind(item, getMessageBackgroundType(listItems, position))
            }
            VIEW_TYPE_MY_VIDEO_MESSAGE -> {
                (holder as BaseMySingleVideoMessageViewHolder).bind(item, getMessageBackgroundType(listItems, position), isUploading(item.randomId))
            }
            VIEW_TYPE_SOMEBODY_VIDEO_MESSAGE -> {
                (holder as BaseSomebodySingleVideoMessageViewHolder).bind(item, getMessageBackgroundType(listItems, position))
            }
            // Both audio row kinds get a new listener on every bind, and that listener routes
            // clicks through stopPlaying so only one clip plays.
            VIEW_TYPE_MY_AUDIO_MESSAGE -> {
                (holder as BaseMySingleAudioMessageViewHolder).bind(item, getMessageBackgroundType(listItems, position), isUploading(item.randomId), onAudioPlayPauseClicked())
            }
            VIEW_TYPE_SOMEBODY_AUDIO_MESSAGE -> {
                (holder as BaseSomebodySingleAudioMessageViewHolder).bind(item, getMessageBackgroundType(listItems, position), onAudioPlayPauseClicked())
            }
            VIEW_TYPE_MY_FILE_MESSAGE -> {
                (holder as BaseMySingleFileMessageViewHolder).bind(item, getMessageBackgroundType(listItems, position), isUploading(item.randomId))
            }
            VIEW_TYPE_SOMEBODY_FILE_MESSAGE -> {
                (holder as BaseSomebodySingleFileMessageViewHolder).bind(item, getMessageBackgroundType(listItems, position))
            }
            VIEW_TYPE_MY_LOCATION_MESSAGE -> {
                (holder as BaseMyLocationMessageViewHolder).bind(item, getMessageBackgroundType(listItems, position))
            }
            VIEW_TYPE_SOMEBODY_LOCATION_MESSAGE -> {
                (holder as BaseSomebodyLocationMessageViewHolder).bind(item, getMessageBackgroundType(listItems, position))
            }
            VIEW_TYPE_MY_YOUTUBE_LINK -> {
                (holder as BaseMySingleVideoMessageViewHolder).bind(item, getMessageBackgroundType(listItems, position), isUploading(item.randomId))
            }
            VIEW_TYPE_SOMEBODY_YOUTUBE_LINK -> {
                (holder as BaseSomebodySingleVideoMessageViewHolder).bind(item, getMessageBackgroundType(listItems, position))
            }
        }
    }

    /**
     * Both the new row and the previously selected row are refreshed before the field changes, so
     * the old row redraws as unselected. On the first call, the old position is
     * NO_SELECTED_POSITION.
     */
    fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)

        lastSelectedPosition = position
    }

    override fun getItemCount(): Int = listItems.size

    /**
     * Stop playing audio when we click on other audio
     */
    private fun onAudioPlayPauseClicked(): AudioView.OnPlayPauseClickListener {
        return object : AudioView.OnPlayPauseClickListener {
            override fun onPlayPauseClicked(view: AudioView) {
                stopPlaying(view)
                currentAudioView = view
            }
        }
    }

    /**
     * Clicking the view that is already current does not stop it, so its own play/pause toggle is
     * left alone.
     */
    private fun stopPlaying(audioView: AudioView) {
        currentAudioView?.let {
            if (it != audioView) {
                currentAudioView?.stop()
            }
        }
    }

    /**
     * This stops whatever audio is current but keeps the reference, so a later click on another
     * clip will call stop on it again.
     */
    fun stopPlaying() {
        currentAudioView?.stop()
    }

    /**
     * The adapter itself calls only updateIsTyping. The other methods are for the view holders
     * that receive this callback.
     */
    interface MessagesActionCallback {
        fun onRetryClicked(message: ChatMessage)
        fun updateIsTyping()
        fun editMessage(message: ChatMessage, adapterPosition: Int)
        fun removeMessage(message: ChatMessage, adapterPosition: Int)
        fun selectMessage(adapterPosition: Int)
    }

}
