/*
 * A chat message as the room lists and parcels it, whether it comes from the server or is built
 * locally while sending. The secondary constructor turns an epoch-millis stamp into a
 * LocalDateTime and leaves id at 0 and attachments null. As a ListItem it reports type 1, and the
 * top-level helpers read its first attachment.
 */
package com.ralvevex.app13828.model.chat.chatmessage

import android.os.Parcelable
import com.ralvevex.app13828.model.Location
import com.ralvevex.app13828.model.chat.ListItem
import com.ralvevex.app13828.model.chat.MessageStatus
import com.ralvevex.app13828.model.chat.MessageType
import com.ralvevex.app13828.model.chat.chatmember.ChatMember
import com.ralvevex.app13828.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13828.model.serverattachment.ServerAttachment
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import org.joda.time.LocalDateTime

/**
 * attachmentModel is the local file of a message still uploading; it is never sent nor stored.
 */
@Parcelize
data class ChatMessage(val id: Int = 0,
                       val conversationId: String = "",
                       var body: String = "",
                       val createdOn: LocalDateTime? = null,
                       val owner: ChatMember = ChatMember(),
                       val isMine: Boolean = false,
                       var status: MessageStatus? = null,
                       val messageType: MessageType = MessageType.SIMPLE,
                       val randomId: String = "",
                       val location: Location? = null,
                       val members: List<ChatMember>? = null,
                       val attachments: List<ServerAttachment>? = null,
                       @Transient val attachmentModel: @RawValue AttachmentModel? = null) : ListItem, Parcelable {

    /**
     * A local message stamped with epoch millis, e.g. the preview of one being sent.
     */
    constructor(createdOn: Long,
                isMine: Boolean,
                status: MessageStatus?,
                owner: ChatMember,
                messageType: MessageType,
                conversationId: String,
                randomId: String,
                body: String,
                location: Location?,
                members: List<ChatMember>?,
                attachmentModel: AttachmentModel?) : this(
            conversationId = conversationId,
            body = body,
            createdOn = LocalDateTime(createdOn),
            owner = owner,
            isMine = isMine,
            status = status,
            messageType = messageType,
            randomId = randomId,
            location = location,
            members = members,
            attachmentModel = attachmentModel)

    /**
     * Row type 1 tells the chat list this is a message rather than a DateItem, which is type 0.
     */
    override val type: Int
        get() = 1

    /**
     * Mirrors isMine under another name.
     */
    val isOwn: Boolean
        get() = isMine
}

/**
 * Null when attachments is null or empty.
 */
fun ChatMessage.getFirstAttachment(): ServerAttachment? = attachments?.firstOrNull()

/**
 * Performs the same lookup as a plain function. The distinct JVM name keeps it from clashing with
 * the extension above, which compiles to the same static signature.
 */
@JvmName("getFirstAttachmentOf")
fun getFirstAttachment(message: ChatMessage): ServerAttachment? = message.getFirstAttachment()

/**
 * True only for exactly one attachment; null attachments give false because null == 1 is false.
 */
fun hasOnlyOneAttachment(message: ChatMessage): Boolean = message.attachments?.size == 1
