/*
 * Holds only the id of the feed whose like is toggled; no target state is sent.
 */
package com.ralvevex.app13828.model.feed

data class ToggleFeedLikeModel(val feedId: Int)
