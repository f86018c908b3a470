/*
 * Declares the view and presenter pair for a screen of a feed item's likes: the view takes the
 * list or an error, and the presenter fetches likes by feed id.
 */
package com.ralvevex.app13828.fragment.feed.likes

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13828.base.fragment.BasePresenter
import com.ralvevex.app13828.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13828.model.feed.LikeModel

interface FeedLikesContract {
    interface View :
        OnDrawerOptionEnabled,
        SwipeRefreshLayout.OnRefreshListener {
        fun onLikesListRequestSuccess(likes: List<LikeModel>)
        /**
         * Both values are nullable; the fragment passes them unchanged to the error toast.
         */
        fun onLikesListRequestError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        internal abstract fun requestLikesList(feedId: Int)
    }
}
