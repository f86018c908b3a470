package com.ralvevex.app13828.model.adapter

import com.ralvevex.app13828.model.file.ServerAttachmentType
import com.ralvevex.app13828.model.file.geekFile.GeekFile
import com.ralvevex.app13828.model.serverattachment.ServerAttachment

/**
 * Server attachments to the files the full-screen gallery shows. A video is shown by its
 * thumbnail; a hosted video keeps its link as url.
 */
class ToGeekFileConverter {

    fun convert(attachments: List<ServerAttachment>): ArrayList<GeekFile> = attachments.mapTo(ArrayList()) { convert(it) }

    private fun convert(attachment: ServerAttachment): GeekFile = with(attachment) {
        when (type) {
            ServerAttachmentType.VIDEO -> GeekFile(type, thumbnail, fileName, null, mediaSize)
            ServerAttachmentType.YOUTUBE, ServerAttachmentType.YOUKU ->
                GeekFile(type, thumbnail, null, url ?: fileName, mediaSize)
            else -> GeekFile(type, fileName, null, null, mediaSize)
        }
    }
}
