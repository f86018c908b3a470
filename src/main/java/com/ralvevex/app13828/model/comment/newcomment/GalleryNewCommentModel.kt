/*
 * Request body for a new comment on an album file: its id plus the text.
 */
package com.ralvevex.app13828.model.comment.newcomment

data class GalleryNewCommentModel(val albumFileId: Int, val text: String)
