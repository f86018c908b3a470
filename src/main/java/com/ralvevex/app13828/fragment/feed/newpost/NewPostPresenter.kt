/*
 * Presenter for composing a post: it sends new or edited feeds through the feed repository and
 * stores the result locally, uploads image and video attachments, and builds a link preview from
 * the last word typed. Repository calls take the presenter's coroutineContext along with success
 * and error callbacks. Successes reach the view, and most errors go straight to its error methods.
 * A single flag allows only one link preview per post until the view resets it.
 */
package com.ralvevex.app13828.fragment.feed.newpost

import android.net.Uri

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.db.repository.feed.EditFeedRepository
import com.ralvevex.app13828.db.repository.feed.IncomingFeedRepository
import com.ralvevex.app13828.model.OpenGraph
import com.ralvevex.app13828.model.feed.EditFeedModel
import com.ralvevex.app13828.model.feed.NewFeedModel
import com.ralvevex.app13828.model.file.ServerAttachmentType
import com.ralvevex.app13828.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13828.util.parseHtmlForOgTags

import java.io.IOException
import java.net.MalformedURLException
import java.net.URISyntaxException
import java.net.URL

import timber.log.Timber

class NewPostPresenter(private val view: NewPostContract.View, menuController: MenuController) : NewPostContract.Presenter() {

    private val feedRepository = menuController.feedRepository
    private val fileRepository = menuController.fileRepository

    /**
     * True once a preview is shown; it blocks further page fetches until setOgiExists(false) is
     * called.
     */
    private var isOgiUrlExists = false

    override fun postFeed(feed: NewFeedModel) {
        Timber.tag(TAG).v("postFeed")
        feedRepository.postFeed(feed, coroutineContext, { feedModel ->
            view.onFeedPostSuccess()
            val repository = IncomingFeedRepository()
            // The new repository is handed to addCloseable rather than being closed here.
            addCloseable(repository)
            repository.add(feedModel)
        }, view::onFeedRequestError)
    }

    override fun editFeed(feed: EditFeedModel) {
        Timber.tag(TAG).v("editFeed")
        feedRepository.editFeed(feed, coroutineContext, { editedFeed ->
            view.onFeedEditSuccess()
            val repository = EditFeedRepository()
            addCloseable(repository)
            repository.add(editedFeed)
        }, view::onFeedRequestError)
    }

    override fun cancelUpload() {
        // Cancelling simply runs the presenter's onDestroy.
        onDestroy()
    }

    override fun upload(attachment: AttachmentModel) {
        Timber.tag(TAG).v("upload $attachment")
        // Only IMAGE and VIDEO can be uploaded; any other type throws IllegalArgumentException.
        when (attachment.type) {
            ServerAttachmentType.IMAGE -> {
                uploadImage(attachment.fileUri)
            }
            ServerAttachmentType.VIDEO -> {
                uploadVideo(attachment.fileUri)
            }
            else -> throw IllegalArgumentException()
        }
    }

    /**
    * Link is parsed and request is executed only if a user has entered the white space
    * after the word is finished
     */
    override fun executeOgiRequest(text: String) {
        if (text.isNotEmpty() && text.endsWith(" ")) {
            val words = text.split(" ").toTypedArray()
            val lastNotEmptyValueIndex = words.indexOfLast { it.isNotEmpty() }
            val urlCandidates = if (lastNotEmptyValueIndex >= 0)
                    words.take(lastNotEmptyValueIndex + 1) else emptyList<String>()

            // Text made only of spaces gives index -1 and an empty list, so nothing is requested.
            if (urlCandidates.isEmpty()) {
                return
            }

            val url = urlCandidates.last()
            if (!isOgiUrlExists && isUrlValid(url)) {
                feedRepository.getWebPage(url, coroutineContext, { responseBody ->
                    try {
                        val ogModel = parseHtmlForOgTags(responseBody.string())
                        val ogInfo = OpenGraph(ogModel.title, ogModel.description,
                                ogModel.image, ogModel.url)

                        view.setupOgView(view.ogView, ogInfo)
                        // The flag is set only after the view is updated, so an IOException while
                        // reading the body leaves it false and a later space retries.
                        isOgiUrlExists = true
                    } catch (ioexception: IOException) {
                        ioexception.printStackTrace()
                    }

                }, { errorId, errorMsg ->

                })
            }
        }
    }

    override fun setOgiExists(exists: Boolean) {
        this.isOgiUrlExists = exists
    }

    private fun isUrlValid(url: String): Boolean {
        var exists = true
        try {
            // The URL constructor rejects text with no known protocol, so a bare word such as
            // "hello" is not valid; toURI also rejects characters that URIs disallow.
            URL(url).toURI()
        } catch (mue: MalformedURLException) {
            exists = false
        } catch (use: URISyntaxException) {
            exists = false
        }

        return exists
    }

    private fun uploadImage(imageFile: Uri) {
        Timber.tag(TAG).v("uploadImage $imageFile")
        fileRepository.uploadImage(imageFile, coroutineContext, { uploadedFiles ->
            val uploadedFile = uploadedFiles.firstOrNull()
            uploadedFile?.let { view.onUploadSuccess(it) }
        }, view::onUploadError)
    }

    private fun uploadVideo(videoFile: Uri) {
        Timber.tag(TAG).v("uploadVideo $videoFile")
        fileRepository.uploadVideo(videoFile, coroutineContext, { uploadedFiles ->
            val uploadedFile = uploadedFiles.firstOrNull()
            uploadedFile?.let { view.onUploadSuccess(it) }
        }, view::onUploadError)

    }

    companion object {

        private val TAG = NewPostPresenter::class.java.simpleName
    }
}
