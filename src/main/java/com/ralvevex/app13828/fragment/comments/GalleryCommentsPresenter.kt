/*
 * Connects a comments screen for one gallery album file to the gallery repository. Each request
 * method builds its request model and hands it to the repository with the presenter's
 * coroutineContext. It then routes the success or error callback back to the view. Sharing builds
 * a message from the app's share settings and passes it to ShareHelper with an image attachment.
 * Saving comment counts and feed likes does nothing here.
 */
package com.ralvevex.app13828.fragment.comments

import androidx.fragment.app.Fragment

import com.ralvevex.app13828.activity.base.BaseContract
import com.ralvevex.app13828.component.network.repository.GalleryRepository
import com.ralvevex.app13828.model.comment.EditCommentModel
import com.ralvevex.app13828.model.comment.commentmodel.CommentModel
import com.ralvevex.app13828.model.comment.newcomment.GalleryNewCommentModel
import com.ralvevex.app13828.model.feed.FeedModel
import com.ralvevex.app13828.model.file.ServerAttachmentType
import com.ralvevex.app13828.model.gallery.ToggleAlbumItemLikeModel
import com.ralvevex.app13828.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13828.model.serverattachment.ServerAttachment
import com.ralvevex.app13828.model.tool.ShareMessageBuilder
import com.ralvevex.app13828.util.ShareHelper

import timber.log.Timber

class GalleryCommentsPresenter(
        view: CommentsContract.View,
        private val baseContract: BaseContract
) : CommentsContract.Presenter() {

    companion object {
        private val TAG = GalleryCommentsPresenter::class.java.simpleName
    }

    private val view: CommentsContract.View = view
    private val galleryRepository: GalleryRepository = baseContract.galleryRepository

    /**
     * The isPagination flag is passed back with the result, so the view can tell a follow-up page
     * from the first load.
     */
    override fun requestCommentsPaginationInfo(albumFileId: Int, id: Int?, count: Int?, isPagination: Boolean) {
        Timber.v(TAG, "requestCommentsPaginationInfo $albumFileId")
        galleryRepository.getGalleryAlbumFileCommentsPaginationInfo(albumFileId, id, count, coroutineContext,
                { view.onCommentsPaginationInfoRequestSuccess(it, isPagination) },
                view::onCommentsPaginationInfoRequestError)
    }

    override fun postComment(commentsObjectId: Int, comment: String) {
        Timber.v(TAG, "postComment, commentsObjectId $commentsObjectId, comment $comment")
        val newCommentModel = GalleryNewCommentModel(commentsObjectId, comment)
        // Post, edit and delete all report failures through the same onCommentRequestError
        // callback.
        galleryRepository.postGalleryComment(newCommentModel, coroutineContext,
                { view.onCommentPostSuccess(it) },
                view::onCommentRequestError)
    }

    override fun editComment(id: Int, comment: String) {
        Timber.v(TAG, "editComment, id $id, comment $comment")
        val editCommentModel = EditCommentModel(id, comment)
        // The success callback gets the locally built model rather than a server response, so the
        // view shows the text that was sent.
        galleryRepository.editGalleryComment(editCommentModel, coroutineContext,
                { view.onCommentEditSuccess(editCommentModel) },
                view::onCommentRequestError)
    }

    override fun deleteComment(comment: CommentModel) {
        Timber.v(TAG, "deleteComment $comment")
        // Only the id goes to the repository, but the view gets back the whole CommentModel it
        // started from.
        galleryRepository.deleteGalleryComment(comment.id, coroutineContext,
                { view.onCommentDeleteSuccess(comment) },
                view::onCommentRequestError)
    }

    override fun requestToggleLike(itemId: Int) {
        Timber.v(TAG, "requestToggleLike")
        // A successful toggle gets an empty callback, so only errors reach the view.
        galleryRepository.toggleAlbumItemLike(ToggleAlbumItemLikeModel(itemId), coroutineContext,
                {},
                view::onToggleLikeError)
    }

    override fun shareGalleryItem(fragment: Fragment, galleryItem: AlbumFile) {
        // The non-null assertion throws if the fragment has no context at this point.
        val shareMessage = ShareMessageBuilder.createShareGalleryMessage(
                fragment.context!!, baseContract.appConfigStorage.appSettings.shareConfig.app)
        val shareHelper = ShareHelper(fragment, shareMessage,
                ServerAttachment(fileName = galleryItem.fileName, serverAttachmentType = ServerAttachmentType.IMAGE),
                baseContract.fileRepository, baseContract.appConfigStorage.appBrand)
        shareHelper.share()
    }

    override fun saveCommentCount(commentsObjectId: Int, count: Int) {}

    override fun saveFeedLikes(feedModel: FeedModel) {}
}
