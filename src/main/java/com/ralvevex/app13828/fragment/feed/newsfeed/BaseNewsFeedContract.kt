/*
 * Pairs a news-feed screen with its presenter. The presenter handles requests for feed pages,
 * deletes, likes and sharing, plus stored or incoming changes, and the View receives the outcomes
 * through its callbacks. Most presenter methods return nothing, so their results can only come
 * back by calling View methods. Both requestFeedPaginationInfo and
 * onFeedPaginationInfoResponseSuccess carry an isPagination flag.
 */
package com.ralvevex.app13828.fragment.feed.newsfeed

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13828.base.fragment.BasePresenter
import com.ralvevex.app13828.db.model.feed.RCommentCounterModel
import com.ralvevex.app13828.db.model.feed.REditOwnerModel
import com.ralvevex.app13828.fragment.BasePaginationListView
import com.ralvevex.app13828.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13828.model.PaginationResponse
import com.ralvevex.app13828.model.feed.EditFeedModel
import com.ralvevex.app13828.model.feed.FeedLikesCount
import com.ralvevex.app13828.model.feed.FeedModel

interface BaseNewsFeedContract {
    /**
     * Any implementation must also handle drawer options, swipe-to-refresh through onRefresh and
     * the base pagination list behaviour.
     */
    interface View: OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener,
            BasePaginationListView {
        fun onFeedPaginationInfoResponseSuccess(response: PaginationResponse<FeedModel>, isPagination: Boolean)
        fun onFeedDeleted(feed: FeedModel)
        /**
         * Both the string resource id and the raw message are nullable, so an implementation must
         * cope with either or both being missing. onFeedListRequestError takes the same pair.
         */
        fun showErrorMessage(@StringRes errorId: Int?, errorMsg: String?)
        fun editFeed(editFeedModel: EditFeedModel)
        fun updateOwnerData(rEditOwnerModel: REditOwnerModel)
        fun updateCommentCounter(rCommentCounterModel: RCommentCounterModel)
        fun addNewFeed(feed: FeedModel)
        fun likeRequestSuccess(feed: FeedModel)
        fun onFeedListRequestError(@StringRes errorId: Int?, errorMsg: String?)
        /**
         * Takes FeedLikesCount, while every other feed callback here takes FeedModel.
         */
        fun updateLikeCounter(feed: FeedLikesCount);
    }

    abstract class Presenter: BasePresenter() {
        abstract fun shareFeed(fragment: Fragment, feed: FeedModel)
        abstract fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray)
        abstract fun requestFeedDelete(feed: FeedModel)
        /**
         * The view passes its list adapter along with the feed on each like toggle.
         */
        abstract fun requestToggleLike(feed: FeedModel, adapter: RecyclerView.Adapter<*>)
        abstract fun requestFeedPaginationInfo(isPagination: Boolean)
        abstract fun tryGetEditFeed()
        abstract fun tryGetEditedOwnerModel()
        abstract fun tryGetCommentsCounter()
        abstract fun tryGetIncomingPost()
        abstract fun clearLikeStorage()
        abstract fun getStoredFeedModel()
        abstract fun canUserPostFeed(): Boolean
        abstract fun onPause()
        abstract fun serverScreenTitle(): String
    }
}
