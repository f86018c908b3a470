package com.ralvevex.app13828.model.file

import com.ralvevex.app13828.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13828.model.serverattachment.ServerAttachment

/**
 * An attachment of a post being written: a local file picked now, or one already on the server
 * when a post is edited.
 */
class FeedAttachment(var localAttachment: AttachmentModel? = null,
                     var serverAttachment: ServerAttachment? = null)
