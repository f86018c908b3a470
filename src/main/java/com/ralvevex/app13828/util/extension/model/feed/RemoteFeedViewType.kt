/*
 * Integer codes compared against FeedModel.feedViewType by the feed extensions.
 */
package com.ralvevex.app13828.util.extension.model.feed

/**
 * feedViewType codes.
 */
internal object RemoteFeedViewType {

    const val COMMON = 0
    const val EVENT = 1
    const val PRODUCT = 2
    const val BOOKING = 3
    const val COUPON = 4
}
