package com.ralvevex.app13828.model.file.attachmentmodel

import android.net.Uri
import com.ralvevex.app13828.model.file.ServerAttachmentType
import com.ralvevex.app13828.model.file.UploadedFileModel

/**
 * A local file chosen for upload; uploadedFile is set once the server has stored it.
 */
class AttachmentModel(val fileUri: Uri, val type: ServerAttachmentType) {

    var uploadedFile: UploadedFileModel? = null

    var isUploading = false
}

fun AttachmentModel.isUploadedFileExists(): Boolean = uploadedFile != null
