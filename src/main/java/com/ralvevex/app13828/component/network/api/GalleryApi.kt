/*
 * Serves the photo gallery: paging albums, an album's files or all files, and a file's comments;
 * posting, editing and deleting those comments; and liking a file and counting its shares. The
 * listing calls take an optional id cursor and count, which Retrofit omits from the query when
 * null. Every write except postGalleryComment returns only the raw ResponseBody.
 */
package com.ralvevex.app13828.component.network.api

import com.ralvevex.app13828.model.PaginationResponse
import com.ralvevex.app13828.model.comment.EditCommentModel
import com.ralvevex.app13828.model.comment.commentmodel.CommentModel
import com.ralvevex.app13828.model.comment.newcomment.GalleryNewCommentModel
import com.ralvevex.app13828.model.gallery.Album
import com.ralvevex.app13828.model.gallery.ToggleAlbumItemLikeModel
import com.ralvevex.app13828.model.gallery.albumfile.AlbumFile
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface GalleryApi {
    @DELETE("AlbumFileComment/{id}")
    fun deleteGalleryComment(@Path("id") commentId: Int): Deferred<ResponseBody>

    @PUT("AlbumFileComment")
    fun editGalleryComment(@Body comment: EditCommentModel): Deferred<ResponseBody>

    @GET("v2/Album")
    fun getGalleryAlbums(@Query("id") id: Int?, @Query("count") count: Int?): Deferred<PaginationResponse<Album>>

    @GET("AlbumFiles/All")
    fun getGalleryAlbumAllItems(@Query("id") id: Int?, @Query("count") count: Int?): Deferred<PaginationResponse<AlbumFile>>

    /**
     * albumId, id and count are each dropped from the query when null. With all three null the
     * call sends a bare v2/AlbumFiles request.
     */
    @GET("v2/AlbumFiles")
    fun getGalleryAlbumItems(@Query("albumId") albumId: Int?, @Query("id") id: Int?, @Query("count") count: Int?): Deferred<PaginationResponse<AlbumFile>>

    /**
     * The parameter named albumId fills the albumFileId path placeholder, because binding follows
     * the annotation and not the Kotlin name. It is the only required argument here.
     */
    @GET("AlbumFile/Comments/{albumFileId}")
    fun getGalleryAlbumFileCommentsPaginationInfo(@Path("albumFileId") albumId: Int, @Query("id") id: Int?, @Query("count") count: Int?): Deferred<PaginationResponse<CommentModel>>

    @POST("AlbumFileComment")
    fun postGalleryComment(@Body comment: GalleryNewCommentModel): Deferred<CommentModel>

    @POST("AlbumFiles/IncrementAmountOfShares/{albumFileId}")
    fun incrementAmountOfShares(@Path("albumFileId") albumFileId: Int): Deferred<ResponseBody>

    @POST("AlbumFiles/Like")
    fun toggleAlbumItemLike(@Body toggleAlbumItemLikeModel: ToggleAlbumItemLikeModel): Deferred<ResponseBody>
}
