package com.ralvevex.app13828.model.feed

/**
 * The coupon shown by a coupon post of the feed.
 */
data class NewsPostCoupon(val description: String? = null)
