package com.ralvevex.app13828.model.feed

/**
 * The likes count of one feed, kept between screens; -1, -1 means nothing is stored.
 */
data class FeedLikesCount(val id: Int, val likesCount: Int)
