/*
 * Maps each gallery file back to a server attachment, choosing by type which GeekFile field
 * becomes fileName.
 */
package com.ralvevex.app13828.model.adapter

import com.ralvevex.app13828.model.file.ServerAttachmentType
import com.ralvevex.app13828.model.file.geekFile.GeekFile
import com.ralvevex.app13828.model.serverattachment.ServerAttachment

/**
 * The reverse of ToGeekFileConverter: gallery files back to server attachments.
 */
class ToServerAttachmentConverter {

    fun convert(files: List<GeekFile>): List<ServerAttachment> = files.map { convert(it) }

    private fun convert(file: GeekFile): ServerAttachment = with(file) {
        // Any type that is not a video, such as an image, takes imageName as fileName and gets no
        // thumbnail.
        when (type) {
            // An uploaded video keeps its video name as fileName and its image as thumbnail.
            ServerAttachmentType.VIDEO -> ServerAttachment(fileName = videoName, type = type, thumbnail = imageName, mediaSize = mediaSize)
            // Hosted videos send their link as both fileName and url.
            ServerAttachmentType.YOUTUBE, ServerAttachmentType.YOUKU ->
                ServerAttachment(fileName = url, type = type, thumbnail = imageName, mediaSize = mediaSize, url = url)
            else -> ServerAttachment(fileName = imageName, type = type, mediaSize = mediaSize)
        }
    }
}
