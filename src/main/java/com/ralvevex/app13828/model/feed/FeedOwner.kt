package com.ralvevex.app13828.model.feed

/**
 * The author of a post or of a like.
 */
data class FeedOwner(val id: Int = 0,
                     val userName: String? = null,
                     val imageName: String? = null)
