/*
 * Defines how the user's feed list screen and its presenter talk to each other. The view receives
 * pages, deletion notices and errors. The presenter loads pages, toggles likes, shares and deletes
 * posts, and is told when the screen pauses.
 */
package com.ralvevex.app13828.fragment.history.myfeedlist

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.base.fragment.BasePresenter
import com.ralvevex.app13828.fragment.BasePaginationListView
import com.ralvevex.app13828.model.PaginationResponse
import com.ralvevex.app13828.model.feed.FeedModel

interface MyFeedListContract {

    interface View : BasePaginationListView {
        fun onFeedDeleted(feed: FeedModel)
        fun showErrorMessage(errorId: Int?, errorMsg: String?)
        /**
         * isPagination tells the view whether this page extends the list already shown or replaces
         * it.
         */
        fun onFeedPaginationInfoResponseSuccess(modelList: PaginationResponse<FeedModel>, isPagination: Boolean)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestUserFeedList(isPagination: Boolean)
        abstract fun requestToggleLike(feed: FeedModel, adapter: RecyclerView.Adapter<*>)
        abstract fun shareFeed(fragment: Fragment, feed: FeedModel)
        abstract fun requestFeedDelete(feed: FeedModel)
        abstract fun onPause()
    }
}
