/*
 * Carries one CommentModel; as a data class, two instances are equal when their comments are
 * equal.
 */
package com.ralvevex.app13828.model.eventbus.feed

import com.ralvevex.app13828.model.comment.commentmodel.CommentModel

data class CommentEditEvent(val comment: CommentModel)
