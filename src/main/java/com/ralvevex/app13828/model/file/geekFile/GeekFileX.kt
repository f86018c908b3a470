/*
 * Type checks on GeekFile; isVideoFile is true for three types and false for IMAGE, AUDIO, FILE or
 * null.
 */
package com.ralvevex.app13828.model.file.geekFile

import com.ralvevex.app13828.model.file.ServerAttachmentType

fun GeekFile.typeOfAttachment(): ServerAttachmentType = type

/**
 * Hosted videos count as videos too.
 */
fun GeekFile.isVideoFile(): Boolean = type == ServerAttachmentType.VIDEO
        || type == ServerAttachmentType.YOUTUBE
        || type == ServerAttachmentType.YOUKU
