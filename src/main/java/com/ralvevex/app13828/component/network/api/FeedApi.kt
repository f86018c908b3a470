/*
 * Drives the social feed: paging posts and their comments, creating, editing and deleting posts
 * and comments, liking, reporting, and fetching an arbitrary web page. Comment writes use the
 * Feed/App and Comment routes, while post writes use the v2 Feed routes, so paths vary within one
 * feature. Most writes return only the raw ResponseBody. postFeed, postComment and editFeed return
 * parsed models.
 */
package com.ralvevex.app13828.component.network.api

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
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface FeedApi {
    @DELETE("Feed/App/DeleteComment/{id}")
    fun deleteComment(@Path("id") commentId: Int): Deferred<ResponseBody>

    @DELETE("v2/Feed/Client/{id}")
    fun deleteFeed(@Path("id") feedId: Int): Deferred<ResponseBody>

    @PUT("Comment")
    fun editComment(@Body comment: EditCommentModel): Deferred<ResponseBody>

    @PUT("v2/Feed/Client")
    fun editFeed(@Body feed: EditFeedModel): Deferred<EditFeedModel>

    /**
     * count and commentId are both optional, and either one is left out of the query string when
     * null.
     */
    @GET("Feed/{id}/CommentsPaginated")
    fun getFeedCommentsPaginated(@Path("id") feedId: Int,
                                 @Query("count") count: Int?,
                                 @Query("commentId") commentId: Int?): Deferred<PaginationResponse<CommentModel>>

    @GET("Feed/{id}/Likes")
    fun getFeedLikes(@Path("id") feedId: Int): Deferred<List<LikeModel>>

    @GET("v2/Feed/App/Pagination")
    fun getFeedPaginationInfo(@Query("feedId") feedId: Int?): Deferred<PaginationResponse<FeedModel>>

    @GET
    fun getWebPage(@Url url: String): Deferred<ResponseBody>

    @POST("Feed/App/AddComment")
    fun postComment(@Body comment: FeedNewCommentModel): Deferred<CommentModel>

    @POST("v2/Feed/App")
    fun postFeed(@Body feed: NewFeedModel): Deferred<FeedModel>

    @POST("Feed/App/AddReport")
    fun reportFeed(@Body reportModel: ReportModel): Deferred<ResponseBody>

    @POST("Feed/App/Like")
    fun toggleFeedLike(@Body toggleFeedLikeModel: ToggleFeedLikeModel): Deferred<ResponseBody>
}
