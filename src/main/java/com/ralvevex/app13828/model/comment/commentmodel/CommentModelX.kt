/*
 * True only when the comment's owner type is CLIENT; a null owner type gives false.
 */
package com.ralvevex.app13828.model.comment.commentmodel

import com.ralvevex.app13828.model.account.OwnerType

fun CommentModel.isClient(): Boolean = ownerType == OwnerType.CLIENT
