/*
 * Produces the preview text shown for a conversation's last message. The message body is used as
 * is when it has text. Otherwise attachments are counted per type value and the counts are ordered
 * by sortHashMapByValue. One localized label is appended per distinct known type, with no
 * separator. A location label is used only when there are no attachments.
 */
package com.ralvevex.app13828.util

import android.content.Context
import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13828.model.file.ServerAttachmentType
import com.ralvevex.app13828.model.serverattachment.ServerAttachment
import com.ralvevex.app13828.util.extension.sortHashMapByValue

fun getLastMessageChatHistory(model: ChatConversationModel,
                              context: Context): String {
    val body = model.lastMessage?.body
    // A null or empty body falls through to the attachment and location label.
    return if (body.isNullOrEmpty()) getLastMessageString(model, context) else body!!
}

private fun getLastMessageString(model: ChatConversationModel, context: Context) : String {
    // Requires lastMessage and its attachments list to be non-null; either missing throws here.
    val attachmentsMessage = getAttachmentsMessage(model.lastMessage!!.attachments!!)
    val builder = StringBuilder()
    val location = model.lastMessage!!.location

    if (attachmentsMessage.size > 0) {
        for (entry in attachmentsMessage.entries) {
            // The key iterated here is the attachment type value, not a count; the count sits in
            // entry.value and does not affect the text.
            val numberOfFiles = entry.key
            // For example, attachments IMAGE, IMAGE, VIDEO give the map {IMAGE: 2, VIDEO: 1}, and
            // the two labels are appended in the order the sorted map yields. Types outside these
            // four add nothing.
            if (numberOfFiles == ServerAttachmentType.IMAGE.value) {
                builder.append(context.getString(R.string.ATTACHMENT_IMAGE))
            }
            else if (numberOfFiles == ServerAttachmentType.VIDEO.value) {
                builder.append(context.getString(R.string.ATTACHMENT_VIDEO))
            }
            else if (numberOfFiles == ServerAttachmentType.AUDIO.value) {
                builder.append(context.getString(R.string.ATTACHMENT_AUDIO))
            }
            else if (numberOfFiles == ServerAttachmentType.FILE.value) {
                builder.append(context.getString(R.string.ATTACHMENT_FILE))
            }
        }
    } else if (location != null) {
        builder.append(context.getString(R.string.LOCATION))
    }

    return builder.toString()
}

/**
 * Counts attachments per type value; an empty list gives an empty map, which leads to the location
 * branch.
 */
private fun getAttachmentsMessage(attachments: List<ServerAttachment>): HashMap<Int, Int> {
    val mapAttachmentsType = HashMap<Int, Int>()
    for (attachment in attachments) {
        val type = attachment.type.value
        if (mapAttachmentsType.containsKey(type)) {
            mapAttachmentsType[type] = mapAttachmentsType[type]!!.plus(1)
        } else {
            mapAttachmentsType[type] = 1
        }
    }

    return sortHashMapByValue(mapAttachmentsType)
}
