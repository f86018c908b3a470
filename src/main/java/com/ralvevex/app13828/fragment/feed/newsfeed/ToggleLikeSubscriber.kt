/*
 * Sends a like toggle for one feed item. When the request fails, it reports the error, flips the
 * item's like state and count, and refreshes the whole list. request stores the feed, adapter and
 * error listener in fields that onError reads later, so request must run first, and each call
 * replaces what an earlier one stored.
 */
package com.ralvevex.app13828.fragment.feed.newsfeed

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.component.network.repository.FeedRepository
import com.ralvevex.app13828.model.feed.FeedModel
import com.ralvevex.app13828.model.feed.ToggleFeedLikeModel

import kotlin.coroutines.CoroutineContext

import timber.log.Timber

class ToggleLikeSubscriber(private val feedRepository: FeedRepository) {

    private lateinit var feed: FeedModel
    private lateinit var adapter: RecyclerView.Adapter<*>
    private lateinit var onErrorListener: (Int?, String?) -> Unit

    fun request(coroutineContext: CoroutineContext, feed: FeedModel, adapter: RecyclerView.Adapter<*>,
                success: () -> Unit = {}, onErrorListener: (Int?, String?) -> Unit) {
        this.feed = feed
        this.adapter = adapter
        this.onErrorListener = onErrorListener
        val model = ToggleFeedLikeModel(feed.id)
        feedRepository.toggleFeedLike(model, coroutineContext, success, ::onError)
    }

    fun onError(errorId: Int?, errorMsg: String?) {
        Timber.v(TAG, "onError")
        onErrorListener.invoke(errorId, errorMsg)
        // The count follows the new state: liked with 5 likes becomes not liked with 4, and not
        // liked with 5 becomes liked with 6.
        feed.isLiked = !feed.isLiked
        feed.likesCount = if (feed.isLiked) feed.likesCount + 1 else feed.likesCount - 1
        adapter.notifyDataSetChanged()
    }

    companion object {
        private val TAG = ToggleLikeSubscriber::class.java.simpleName
    }

}
