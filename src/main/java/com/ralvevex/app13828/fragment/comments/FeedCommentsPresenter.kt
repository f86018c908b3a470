/*
 * Presenter for a feed item's comments screen that turns view requests into feed repository calls
 * and routes each result back to the view through success and error callbacks. Every network call
 * is given the presenter's coroutineContext, so requests run under the presenter's scope. Comment
 * counts are stored through a lazily created local repository, and like counts through
 * shared-preference storage. Sharing builds its text from the item's description followed by a
 * share link.
 */
package com.ralvevex.app13828.fragment.comments

import androidx.fragment.app.Fragment
import com.ralvevex.app13828.activity.base.BaseContract
import com.ralvevex.app13828.component.module.LikesConterSharePrefStorage
import com.ralvevex.app13828.component.network.repository.FeedRepository
import com.ralvevex.app13828.db.model.feed.RCommentCounterModel
import com.ralvevex.app13828.db.repository.feed.CommentCounterRepository
import com.ralvevex.app13828.model.comment.EditCommentModel
import com.ralvevex.app13828.model.comment.commentmodel.CommentModel
import com.ralvevex.app13828.model.comment.newcomment.FeedNewCommentModel
import com.ralvevex.app13828.model.feed.FeedLikesCount
import com.ralvevex.app13828.model.feed.FeedModel
import com.ralvevex.app13828.model.feed.ToggleFeedLikeModel
import com.ralvevex.app13828.util.ShareHelper
import com.ralvevex.app13828.util.extension.model.feed.descriptionByType
import com.ralvevex.app13828.util.extension.model.feed.getFirstAttachment
import timber.log.Timber

class FeedCommentsPresenter(
    private val view: CommentsContract.View,
    private val baseContract: BaseContract
) : CommentsContract.Presenter() {

    /**
     * Created on the first saveCommentCount and registered with addCloseable so it is closed along
     * with the presenter; it stays null if no count is ever saved.
     */
    private var commentCounterRepository: CommentCounterRepository? = null

    private val requestManager: FeedRepository = baseContract.feedRepository
    private val likesStorage: LikesConterSharePrefStorage = baseContract.likeStorage

    override fun saveCommentCount(feedId: Int, count: Int) {
        if (commentCounterRepository == null) {
            commentCounterRepository = CommentCounterRepository()
            // Registration sits inside the null check, so repeated saves reuse one repository
            // instead of registering duplicates.
            addCloseable(commentCounterRepository!!)
        }
        val counter = RCommentCounterModel()
        counter.feedId = feedId
        counter.commentCount = count
        commentCounterRepository!!.add(counter)
    }

    override fun postComment(commentsObjectId: Int, comment: String) {
        Timber.v(TAG, "postComment, commentsObjectId $commentsObjectId, comment $comment")
        val commentText = FeedNewCommentModel(commentsObjectId, comment)
        requestManager.postComment(commentText, coroutineContext,
            view::onCommentPostSuccess, view::onCommentRequestError)
    }

    override fun editComment(id: Int, comment: String) {
        Timber.v(TAG, "editComment, id $id, comment $comment")
        val commentForUpdate = EditCommentModel(id, comment)
        // The success callback hands the view the locally built model rather than a server
        // response, so the view receives exactly the id and text it sent.
        requestManager.editComment(commentForUpdate, coroutineContext,
            { view.onCommentEditSuccess(commentForUpdate) }, view::onCommentRequestError)
    }

    override fun deleteComment(comment: CommentModel) {
        Timber.v(TAG, "deleteComment $comment")
        // On success the view gets back the same CommentModel it passed in, so it can find that
        // item.
        requestManager.deleteComment(comment.id, coroutineContext,
            { view.onCommentDeleteSuccess(comment) }, view::onCommentRequestError)
    }

    override fun requestToggleLike(itemId: Int) {
        val request = ToggleFeedLikeModel(itemId)
        // The success callback is empty, so the view hears only about failures, through
        // onToggleLikeError.
        requestManager.toggleFeedLike(request, coroutineContext, { }, view::onToggleLikeError)
    }

    /**
     * count is never forwarded; isPagination is captured only to be returned with the response so
     * the view can tell an appended page from a fresh load.
     */
    override fun requestCommentsPaginationInfo(commentsObjectId: Int, lastItemId: Int?, count: Int?,  isPagination: Boolean) {
        Timber.v(TAG, "requestCommentsList $commentsObjectId")
        requestManager.getFeedCommentsPaginated(commentsObjectId, lastItemId, coroutineContext,
            { response -> view.onCommentsPaginationInfoRequestSuccess(response, isPagination) }, view::onCommentsPaginationInfoRequestError)
    }

    override fun shareFeedItem(fragment: Fragment, feedModel: FeedModel) {
        ShareHelper(
            fragment,
                getSharedText(feedModel),
                feedModel.getFirstAttachment(),
                baseContract.fileRepository,
                baseContract.appConfigStorage.appBrand
        ).share()
    }

    override fun saveFeedLikes(feedModel: FeedModel) {
        if (feedModel != null) {
            likesStorage.store(FeedLikesCount(feedModel.id, feedModel.likesCount))
        }
    }

    private fun getSharedText(model: FeedModel): String {
        // Example: a description of "Hello" yields "Hello\n" followed by the link built from the
        // share config and the id converted to a string.
        var text = model.descriptionByType() + "\n"
        val settings = baseContract.appConfigStorage.appSettings
        val shareLink = ShareHelper.getFeedShareLink(settings.shareConfig, model.id.toString())
        text += shareLink
        return text
    }

    companion object {

        /**
         * Simple class name passed to the Timber log calls above.
         */
        private val TAG = FeedCommentsPresenter::class.java.simpleName
    }
}
