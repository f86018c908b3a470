/*
 * Request body for a new comment on a post: the feed id plus the text.
 */
package com.ralvevex.app13828.model.comment.newcomment

data class FeedNewCommentModel(val feedId: Int, val text: String)
