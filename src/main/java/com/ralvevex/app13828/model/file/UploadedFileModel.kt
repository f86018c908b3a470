package com.ralvevex.app13828.model.file

/**
 * What the upload endpoints return for one stored file; thumbnail is set for videos.
 */
data class UploadedFileModel(val fileName: String = "",
                             val thumbnail: String? = null,
                             val displayName: String? = null)
