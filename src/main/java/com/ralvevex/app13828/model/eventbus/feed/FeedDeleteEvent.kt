/*
 * Carries one FeedModel; as a data class, equality and hashCode follow that feed value.
 */
package com.ralvevex.app13828.model.eventbus.feed

import com.ralvevex.app13828.model.feed.FeedModel

data class FeedDeleteEvent(val feed: FeedModel)
