/*
 * Fetches a feed item's likes from the MenuController's FeedRepository, under the presenter's
 * coroutineContext, and passes the result straight to the view's callbacks.
 */
package com.ralvevex.app13828.fragment.feed.likes

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.component.network.repository.FeedRepository

import timber.log.Timber

class FeedLikesPresenter(
    private val view: FeedLikesContract.View,
    menuController: MenuController
) : FeedLikesContract.Presenter() {

    companion object {
        private val TAG: String = FeedLikesPresenter::class.java.simpleName
    }

    private val requestManager: FeedRepository = menuController.feedRepository

    override fun requestLikesList(feedId: Int) {
        Timber.v(TAG, "requestLikesList $feedId")
        requestManager.getFeedLikes(
            feedId,
            coroutineContext,
            view::onLikesListRequestSuccess,
            view::onLikesListRequestError
        )
    }
}
