/*
 * Sizes a feed item's media container to the full screen width, with a height that keeps the first
 * media's aspect ratio. When either media dimension is zero, the height falls back to a fixed 400
 * dp.
 */
package com.ralvevex.app13828.view.feed

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.ralvevex.app13828.model.feed.FeedModel
import com.ralvevex.app13828.util.dp2px
import com.ralvevex.app13828.util.extension.model.feed.firstMediaSize

private const val DEFAULT_MEDIA_CONTAINER_HEIGHT_DP = 400

fun adjustMediaContainerHeight(mediaContainer: View, feedModel: FeedModel) {
    val resources =  mediaContainer.resources
    val screenWidth =  resources.displayMetrics.widthPixels
    var containerHeight = dp2px(resources, DEFAULT_MEDIA_CONTAINER_HEIGHT_DP)
    // The model must have a first media size; a null result throws here.
    val mediaSize = feedModel.firstMediaSize()!!
    val mediaWidth = mediaSize.width
    val mediaHeight = mediaSize.height
    if (mediaWidth != 0 && mediaHeight != 0) {
        val aspectRatio: Float  = mediaHeight.toFloat() / mediaWidth
        // Example: a 1080 px wide screen and 1600x900 media give 900/1600 = 0.5625, so the height
        // is 607 px after truncation.
        val calculatedHeight = (screenWidth * aspectRatio).toInt()
        containerHeight = calculatedHeight
    }
    // The cast requires LinearLayout.LayoutParams, so the container's parent must be a
    // LinearLayout or this line throws.
    val mediaContainerParams = mediaContainer.layoutParams as LinearLayout.LayoutParams
    mediaContainerParams.width = ViewGroup.LayoutParams.MATCH_PARENT
    mediaContainerParams.height = containerHeight
    mediaContainer.layoutParams = mediaContainerParams
}
