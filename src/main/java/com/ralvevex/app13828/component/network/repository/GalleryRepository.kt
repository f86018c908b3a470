/*
 * Exposes the album, item, comment, like and share endpoints of GalleryApi as callback-based
 * calls, and keeps a saved page number per key in SharedPreferences. Read and create calls go
 * through runAsync and deliver a parsed result. Edit, delete, like and share calls go through
 * runWithoutResultAsync and report only success. Each network call passes the caller's coroutine
 * context, callbacks and the shared TokenErrorHandler on unchanged. The page helpers are
 * synchronous and separate from the network calls, and -1 marks a key with no saved page.
 */
package com.ralvevex.app13828.component.network.repository

import android.content.SharedPreferences
import com.ralvevex.app13828.component.network.TokenErrorHandler
import com.ralvevex.app13828.component.network.api.GalleryApi
import com.ralvevex.app13828.model.PaginationResponse
import com.ralvevex.app13828.model.comment.EditCommentModel
import com.ralvevex.app13828.model.comment.commentmodel.CommentModel
import com.ralvevex.app13828.model.comment.newcomment.GalleryNewCommentModel
import com.ralvevex.app13828.model.gallery.Album
import com.ralvevex.app13828.model.gallery.ToggleAlbumItemLikeModel
import com.ralvevex.app13828.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13828.util.extension.runAsync
import com.ralvevex.app13828.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext

class GalleryRepository(
    private val galleryApi: GalleryApi,
    private val tokenErrorHandler: TokenErrorHandler,
    private val sharedPreferences: SharedPreferences
) {

    /**
     * id and count are passed through as given, including null, and the result arrives wrapped in
     * a PaginationResponse; the other list methods follow the same pattern.
     */
    fun getGalleryAlbums(
        id: Int?, count: Int?, coroutineContext: CoroutineContext,
        onSuccess: (PaginationResponse<Album>) -> Unit, onFailed: (httpCode: Int, errorText: String) -> Unit
    ) {
        galleryApi.getGalleryAlbums(id, count).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getGalleryAlbumItems(
        albumId: Int?, id: Int?, count: Int?,
        coroutineContext: CoroutineContext, onSuccess: (PaginationResponse<AlbumFile>) -> Unit,
        onFailed: (httpCode: Int, errorText: String) -> Unit
    ) {
        galleryApi.getGalleryAlbumItems(albumId, id, count)
            .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Unlike getGalleryAlbumItems, no album id is sent here, only id and count.
     */
    fun getGalleryAlbumAllItems(
        id: Int?, count: Int?,
        coroutineContext: CoroutineContext, onSuccess: (PaginationResponse<AlbumFile>) -> Unit,
        onFailed: (httpCode: Int, errorText: String) -> Unit
    ) {
        galleryApi.getGalleryAlbumAllItems(id, count)
            .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getGalleryAlbumFileCommentsPaginationInfo(
        albumFileId: Int, id: Int?, count: Int?,
        coroutineContext: CoroutineContext, onSuccess: (PaginationResponse<CommentModel>) -> Unit,
        onFailed: (httpCode: Int, errorText: String) -> Unit
    ) {
        galleryApi.getGalleryAlbumFileCommentsPaginationInfo(albumFileId, id, count)
            .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Posting hands the created CommentModel to onSuccess, whereas editing and deleting below give
     * onSuccess no data.
     */
    fun postGalleryComment(
        newCommentModel: GalleryNewCommentModel, coroutineContext: CoroutineContext,
        onSuccess: (CommentModel) -> Unit, onFailed: (httpCode: Int, errorText: String) -> Unit
    ) {
        galleryApi.postGalleryComment(newCommentModel).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun editGalleryComment(
        editCommentModel: EditCommentModel, coroutineContext: CoroutineContext,
        onSuccess: () -> Unit, onFailed: (httpCode: Int, errorText: String) -> Unit
    ) {
        galleryApi.editGalleryComment(editCommentModel).runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun deleteGalleryComment(
        commentId: Int, coroutineContext: CoroutineContext,
        onSuccess: () -> Unit, onFailed: (httpCode: Int, errorText: String) -> Unit
    ) {
        galleryApi.deleteGalleryComment(commentId).runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun toggleAlbumItemLike(
        model: ToggleAlbumItemLikeModel, coroutineContext: CoroutineContext,
        onSuccess: () -> Unit, onFailed: (httpCode: Int, errorText: String) -> Unit
    ) {
        galleryApi.toggleAlbumItemLike(model).runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun incrementAmountOfShares(
        albumItemId: Int, coroutineContext: CoroutineContext,
        onSuccess: () -> Unit, onFailed: (httpCode: Int, errorText: String) -> Unit
    ) {
        galleryApi.incrementAmountOfShares(albumItemId)
            .runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so
     * getCurrentPage sees the new value right away; for example, saveCurrentPage(3, key) followed
     * by getCurrentPage(key) gives 3.
     */
    fun saveCurrentPage(page: Int, key: String) {
        sharedPreferences.edit().putInt(key, page).apply()
    }

    /**
     * Returns -1 when nothing has been saved under key.
     */
    fun getCurrentPage(key: String) = sharedPreferences.getInt(key, -1)

    /**
     * Writes -1 rather than removing the key, so after clearing, getCurrentPage returns the same
     * -1 as for a key that was never saved.
     */
    fun clearCurrentPage(key: String) {
        sharedPreferences.edit().putInt(key, -1).apply()
    }
}
