/*
 * Describes a file held on the server. It is parcelable through @Parcelize, so it can be passed
 * between Android components. The type defaults to IMAGE, and isVideo checks it against VIDEO.
 */
package com.ralvevex.app13828.model.serverattachment

import android.os.Parcelable
import com.ralvevex.app13828.model.file.ServerAttachmentType
import com.ralvevex.app13828.model.file.mediasize.MediaSize
import kotlinx.android.parcel.Parcelize

/**
 * A file stored on the server. For YouTube and Youku attachments fileName holds the video url.
 */
@Parcelize
class ServerAttachment(var fileName: String? = null,
                       var type: ServerAttachmentType = ServerAttachmentType.IMAGE,
                       var thumbnail: String? = null,
                       var displayName: String? = null,
                       var mediaSize: MediaSize? = null,
                       var url: String? = null) : Parcelable {

    /**
     * This constructor and the next take the same two values in swapped order. Both set only
     * fileName and type, so the other fields stay null.
     */
    constructor(serverAttachmentFileName: String?, type: ServerAttachmentType)
            : this(fileName = serverAttachmentFileName, type = type)

    constructor(serverAttachmentType: ServerAttachmentType, fileName: String?)
            : this(fileName = fileName, type = serverAttachmentType)
}

/**
 * Only the VIDEO type counts; every other type gives false.
 */
fun ServerAttachment.isVideo(): Boolean = type == ServerAttachmentType.VIDEO
