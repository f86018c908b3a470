/*
 * Defines the two sides of the comments screen: the calls the view receives and the requests the
 * presenter handles. Presenter methods load paged comments, post, edit and delete, toggle likes
 * and store counts, and the view gets the outcome through the matching success or error callback.
 */
package com.ralvevex.app13828.fragment.comments

import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13828.base.fragment.BasePresenter
import com.ralvevex.app13828.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13828.model.PaginationResponse
import com.ralvevex.app13828.model.comment.EditCommentModel
import com.ralvevex.app13828.model.comment.commentmodel.CommentModel
import com.ralvevex.app13828.model.feed.FeedModel
import com.ralvevex.app13828.model.gallery.albumfile.AlbumFile

interface CommentsContract {

    /**
     * As a SwipeRefreshLayout listener, a view implementing this contract also handles
     * pull-to-refresh.
     */
    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {

        /**
         * isPaginationAction tells the view whether the page is an added page or a fresh load.
         */
        fun onCommentsPaginationInfoRequestSuccess(
            galleryComment: PaginationResponse<CommentModel>,
            isPaginationAction: Boolean
        )

        fun onCommentsPaginationInfoRequestError(errCode: Int?, message: String?)

        fun onCommentPostSuccess(newComment: CommentModel)

        fun onCommentEditSuccess(newComment: EditCommentModel)

        fun onCommentDeleteSuccess(comment: CommentModel)

        fun onCommentRequestError(errCode: Int?, message: String?)

        fun onToggleLikeError(errCode: Int?, message: String?)

    }

    abstract class Presenter : BasePresenter() {

        /**
         * isPaginationAction is passed back unchanged to onCommentsPaginationInfoRequestSuccess.
         */
        abstract fun requestCommentsPaginationInfo(commentsObjectId: Int, offset: Int?, financeCommentsCount: Int?, isPaginationAction: Boolean)

        abstract fun postComment(commentsObjectId: Int, commentMessage: String)

        abstract fun editComment(commentId: Int, commentMessage: String)

        abstract fun deleteComment(comment: CommentModel)

        abstract fun requestToggleLike(itemId: Int)

        abstract fun saveFeedLikes(feedModel: FeedModel)

        abstract fun saveCommentCount(feedItemId: Int, count: Int)

        /**
         * Open with empty bodies, so presenters that don't share need not override these.
         */
        open fun shareFeedItem(fragment: Fragment, feedItem: FeedModel) {}
        open fun shareGalleryItem(fragment: Fragment, feedItem: AlbumFile) {}

    }

}
