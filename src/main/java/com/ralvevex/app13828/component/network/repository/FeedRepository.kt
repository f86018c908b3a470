/*
 * Routes feed, comment, like and report requests from FeedApi to callers through callbacks. Every
 * method forwards its arguments to one FeedApi call and passes the result to a run helper. That
 * helper is runAsync when the caller expects data, or runWithoutResultAsync when onSuccess takes
 * nothing. Each call always gets the caller's coroutine context and the single TokenErrorHandler
 * given at construction. Failures reach onFailed as a numeric code and an error text, and no state
 * is kept between calls, so their order is up to the caller.
 */
package com.ralvevex.app13828.component.network.repository

import com.ralvevex.app13828.component.network.TokenErrorHandler
import com.ralvevex.app13828.component.network.api.FeedApi
import com.ralvevex.app13828.model.PaginationResponse
import com.ralvevex.app13828.model.comment.EditCommentModel
import com.ralvevex.app13828.model.comment.commentmodel.CommentModel
import com.ralvevex.app13828.model.comment.newcomment.FeedNewCommentModel
import com.ralvevex.app13828.model.feed.EditFeedModel
import com.ralvevex.app13828.model.feed.FeedModel
import com.ralvevex.app13828.model.feed.LikeModel
import com.ralvevex.app13828.model.feed.NewFeedModel
import com.ralvevex.app13828.model.feed.ReportModel
import com.ralvevex.app13828.model.feed.ToggleFeedLikeModel
import com.ralvevex.app13828.util.extension.runAsync
import com.ralvevex.app13828.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext
import okhttp3.ResponseBody

class FeedRepository(private val feedApi: FeedApi,
                     private val tokenErrorHandler: TokenErrorHandler) {

    /**
     * Hands back the raw ResponseBody for the given url, leaving reading and parsing of the body
     * to onSuccess.
     */
    fun getWebPage(url: String, coroutineContext: CoroutineContext,
                       onSuccess: (body: ResponseBody) -> Unit, onFailed: (code: Int, errorText: String) -> Unit) =
        feedApi.getWebPage(url).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    /**
     * feedId is nullable and passed through unchanged; results come wrapped in PaginationResponse.
     */
    fun requestFeedPaginationInfo(feedId: Int?, coroutineContext: CoroutineContext,
                                  onSuccess: (paginationInfo: PaginationResponse<FeedModel>) -> Unit,
                                  onFailed: (code: Int, errorText: String) -> Unit) =
            feedApi.getFeedPaginationInfo(feedId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    /**
     * onSuccess receives a FeedModel, not the NewFeedModel that was sent.
     */
    fun postFeed(newFeedModel: NewFeedModel, coroutineContext: CoroutineContext,
                 onSuccess: (feedModel: FeedModel) -> Unit, onFailed: (code: Int, errorText: String) -> Unit) =
            feedApi.postFeed(newFeedModel).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    /**
     * Here onSuccess is typed to receive an EditFeedModel, the same type as the request.
     */
    fun editFeed(editFeedModel: EditFeedModel, coroutineContext: CoroutineContext,
                 onSuccess: (editFeedModel: EditFeedModel) -> Unit, onFailed: (code: Int, errorText: String) -> Unit) =
            feedApi.editFeed(editFeedModel).runAsync(coroutineContext, onSuccess ,onFailed, tokenErrorHandler)

    /**
     * Deletion reads no body, so runWithoutResultAsync is used; editComment, deleteComment,
     * toggleFeedLike and reportFeed follow the same no-result pattern.
     */
    fun deleteFeed(feedId: Int, coroutineContext: CoroutineContext,
                   onSuccess: () -> Unit, onFailed: (code: Int, errorText: String) -> Unit) =
            feedApi.deleteFeed(feedId).runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    /**
     * The middle argument of getFeedCommentsPaginated is always passed as null, so callers choose
     * only the feed and lastCommentId; lastCommentId may itself be null.
     */
    fun getFeedCommentsPaginated(feedId: Int, lastCommentId: Int?, coroutineContext: CoroutineContext,
                                 onSuccess: (commentsPagination: PaginationResponse<CommentModel>) -> Unit,
                                 onFailed: (code: Int, errorText: String) -> Unit) =
            feedApi.getFeedCommentsPaginated(feedId, null, lastCommentId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    /**
     * The created comment comes back as a CommentModel through onSuccess.
     */
    fun postComment(newCommentModel: FeedNewCommentModel, coroutineContext: CoroutineContext,
                    onSuccess: (commentModel: CommentModel) -> Unit,
                    onFailed: (code: Int, errorText: String) -> Unit) =
            feedApi.postComment(newCommentModel).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    fun editComment(editCommentModel: EditCommentModel, coroutineContext: CoroutineContext,
                    onSuccess: () -> Unit, onFailed: (code: Int, errorText: String) -> Unit) =
            feedApi.editComment(editCommentModel).runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    fun deleteComment(commentId: Int, coroutineContext: CoroutineContext,
                      onSuccess: () -> Unit, onFailed: (code: Int, errorText: String) -> Unit) =
            feedApi.deleteComment(commentId).runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    /**
     * Likes come back as a plain List with no PaginationResponse wrapper, unlike feeds and
     * comments.
     */
    fun getFeedLikes(feedId: Int, coroutineContext: CoroutineContext,
                     onSuccess: (likeModels: List<LikeModel>) -> Unit, onFailed: (code: Int, errorText: String) -> Unit) =
            feedApi.getFeedLikes(feedId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    fun toggleFeedLike(model: ToggleFeedLikeModel,
                       coroutineContext: CoroutineContext, onSuccess: () -> Unit, onFailed: (code: Int, errorText: String) -> Unit) =
            feedApi.toggleFeedLike(model).runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    /**
     * Reporting yields no data, so only completion or failure is signalled to the caller.
     */
    fun reportFeed(model: ReportModel,
                       coroutineContext: CoroutineContext, onSuccess: () -> Unit, onFailed: (code: Int, errorText: String) -> Unit) =
            feedApi.reportFeed(model).runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
}
