/*
 * Contract between the new-post screen and its presenter: the presenter posts, edits, uploads
 * attachments and fetches link previews, then reports each outcome back through the View
 * callbacks.
 */
package com.ralvevex.app13828.fragment.feed.newpost

import android.text.TextWatcher

import com.ralvevex.app13828.base.fragment.BasePresenter
import com.ralvevex.app13828.fragment.account.usernamephonesetter.MakeRequestCallback
import com.ralvevex.app13828.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13828.model.OpenGraph
import com.ralvevex.app13828.model.feed.EditFeedModel
import com.ralvevex.app13828.model.feed.NewFeedModel
import com.ralvevex.app13828.model.file.UploadedFileModel
import com.ralvevex.app13828.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13828.recycler.adapter.feed.PostAttachmentAdapter
import com.ralvevex.app13828.view.feed.BaseNewPostOgView

interface NewPostContract {

    /**
     * Besides the result callbacks, the view also watches text input and handles attachment delete
     * and crop clicks.
     */
    interface View : OnDrawerOptionEnabled,
            PostAttachmentAdapter.OnAttachmentDeleteClickedListener,
            MakeRequestCallback,
            TextWatcher,
            PostAttachmentAdapter.OnAttachmentCropClickedListener {

        /**
         * NewPostPresenter reads this and passes it back into setupOgView once preview data
         * arrives.
         */
        val ogView: BaseNewPostOgView

        fun onFeedPostSuccess()

        fun onFeedEditSuccess()

        /**
         * Both the error id and the message may be null.
         */
        fun onFeedRequestError(errorId: Int?, errorMsg: String?)

        fun onUploadSuccess(uploadedFile: UploadedFileModel)

        fun onUploadError(errorId: Int?, errorMsg: String?)

        fun setupOgView(ogView: BaseNewPostOgView, ogModel: OpenGraph)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun postFeed(feed: NewFeedModel)

        abstract fun editFeed(feed: EditFeedModel)

        abstract fun cancelUpload()

        abstract fun upload(attachment: AttachmentModel)

        abstract fun executeOgiRequest(text: String)

        /**
         * Lets the view set or clear the flag that stops further preview requests.
         */
        abstract fun setOgiExists(exists: Boolean)
    }
}
