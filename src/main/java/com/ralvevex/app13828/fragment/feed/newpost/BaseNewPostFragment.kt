/*
 * Builds a post from text, an optional link preview and a list of attachments, then sends it as
 * new or as an edit. The attachments list is the same instance the adapter shows, so each change
 * to it is followed by a notify call. Local files go through a queue. uploadNext starts the first
 * file not yet on the server, and each upload result clears uploadingAttachment and calls
 * uploadNext again, so files upload one after another in list order. Sending waits until no upload
 * is running, then asks for the author's name if it is missing, and makeRequest sends the
 * attachments that are on the server.
 */
package com.ralvevex.app13828.fragment.feed.newpost

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.ImageCropActivity
import com.ralvevex.app13828.activity.VideoTrimmerActivity
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.base.fragment.BaseFragment
import com.ralvevex.app13828.model.OpenGraph
import com.ralvevex.app13828.model.feed.EditFeedModel
import com.ralvevex.app13828.model.feed.FeedModel
import com.ralvevex.app13828.model.feed.NewFeedModel
import com.ralvevex.app13828.model.file.FeedAttachment
import com.ralvevex.app13828.model.file.ServerAttachmentType
import com.ralvevex.app13828.model.file.UploadedFileModel
import com.ralvevex.app13828.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13828.model.serverattachment.ServerAttachment
import com.ralvevex.app13828.recycler.adapter.feed.PostAttachmentAdapter
import com.ralvevex.app13828.util.extension.android.castActivity
import com.ralvevex.app13828.util.extension.android.hideKeyboard
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.picker.ImagePickerOpener
import com.ralvevex.app13828.util.picker.ResourceUriListener
import com.ralvevex.app13828.util.toast.ToastType
import com.ralvevex.app13828.util.toast.showErrorToast
import com.ralvevex.app13828.util.toast.showToast
import com.ralvevex.app13828.view.feed.BaseNewPostOgView

import timber.log.Timber

/**
 * Writes a new post or edits one of the user's posts (EDITING_FEED_EXTRA): text with a link
 * preview, and photos (croppable) and videos (trimmed) that are uploaded one at a time as they are
 * added. Subclasses give the layout, the toolbar, the attachment list layout and the preview view.
 */
abstract class BaseNewPostFragment : BaseFragment(), NewPostContract.View {

    protected lateinit var menuController: MenuController
    private lateinit var presenter: NewPostContract.Presenter

    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val sendImage: ImageView by view(R.id.sendImage)
    private val postText: EditText by view(R.id.post_text)
    private val ogContainer: FrameLayout by view(R.id.og_container)
    private val attachmentsRecycler: RecyclerView by view(R.id.attachments_recycler)
    private val addPhotoBtn: View by view(R.id.add_photo)
    private val addVideoBtn: View by view(R.id.add_video)

    protected abstract val layoutRes: Int

    abstract fun setToolbarTitle(title: String)

    abstract fun createLayoutManager(): LinearLayoutManager

    private val imagePickerOpener = ImagePickerOpener(PICK_IMAGE_REQUEST_CODE)
    /**
     * Items from an edited post carry a server attachment; picked files carry a local one.
     */
    private val attachments = mutableListOf<FeedAttachment>()
    private lateinit var attachmentAdapter: PostAttachmentAdapter

    /**
     * When set, the screen is in edit mode: it changes the title, prefills the fields and sends an
     * EditFeedModel.
     */
    private var editingFeed: FeedModel? = null
    /**
     * Set by setupOgView and cleared when the preview is dismissed; whatever it holds at send time
     * goes with the post.
     */
    private var openGraph: OpenGraph? = null
    /**
     * The upload running now; the presenter reports uploads without naming the file, so only one
     * runs at a time.
     */
    private var uploadingAttachment: AttachmentModel? = null
    /**
     * Held from the start of the crop screen until its result; matched by identity.
     */
    private var croppingAttachment: AttachmentModel? = null
    /**
     * Set in makeRequest and cleared by each post or edit result, so a second tap cannot send
     * twice.
     */
    private var isSending = false

    override fun getPresenter(): NewPostContract.Presenter = presenter

    override fun isDrawerEnabled() = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments this is null and the screen writes a new post.
        editingFeed = arguments?.getParcelable(EDITING_FEED_EXTRA)
        // The picker keeps its own state across recreation; it is saved in onSaveInstanceState.
        savedInstanceState?.let { imagePickerOpener.restoreState(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(layoutRes, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated, editing ${editingFeed?.id}")
        presenter = NewPostPresenter(this, menuController)

        // The fragment handles both the delete and the crop clicks.
        attachmentAdapter = PostAttachmentAdapter(attachments, menuController, this, this)
        attachmentsRecycler.layoutManager = createLayoutManager()
        attachmentsRecycler.adapter = attachmentAdapter

        // Prefilling before the text listener is added means setting the description starts no
        // preview request.
        editingFeed?.let { fillEditingFeed(it) }
        // Sets the colour once for the starting text; afterTextChanged keeps it current after
        // that.
        initSendImageColor(postText.text.toString())
        postText.addTextChangedListener(this)

        sendImage.setOnClickListener { onSendClicked() }
        addPhotoBtn.setOnClickListener { imagePickerOpener.openGalleryPhotoPicker(this) }
        addVideoBtn.setOnClickListener { openVideoPicker() }
    }

    override fun onResume() {
        super.onResume()
        setToolbarTitle(getString(if (editingFeed != null) R.string.EDIT else R.string.NEW_POST))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        imagePickerOpener.saveState(outState)
    }

    override fun onDestroyView() {
        // The listener is removed while postText still exists.
        postText.removeTextChangedListener(this)
        activity?.hideKeyboard()
        super.onDestroyView()
    }

    private fun fillEditingFeed(feed: FeedModel) {
        postText.setText(feed.description)
        // Server attachments are never uploaded again, because uploadNext looks only at local
        // files.
        feed.attachments?.forEach { attachments.add(FeedAttachment(serverAttachment = it)) }
        attachmentAdapter.notifyDataSetChanged()
        feed.openGraph?.let {
            setupOgView(ogView, it)
            presenter.setOgiExists(true)
        }
    }

    /**
     * The send icon is grey for an empty text and coloured otherwise; styles without that
     * distinction keep their icon.
     */
    open fun initSendImageColor(desc: String) {
    }

    //region text

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        val text = s?.toString().orEmpty()
        initSendImageColor(text)
        // The whole text is passed on after every edit.
        presenter.executeOgiRequest(text)
    }

    override fun setupOgView(ogView: BaseNewPostOgView, ogModel: OpenGraph) {
        Timber.d("setupOgView ${ogModel.url}")
        openGraph = ogModel
        ogView.bindModel(ogModel)
        ogView.setOnDismissListener {
            // A dismissed preview lets the next link fetch its own.
            openGraph = null
            ogContainer.removeAllViews()
            presenter.setOgiExists(false)
        }
        // Any earlier preview view is removed, so at most one is shown.
        ogContainer.removeAllViews()
        ogContainer.addView(ogView)
    }

    //endregion

    //region attachments

    private fun openVideoPicker() {
        // Any video type is accepted; the chooser lets the user pick the app.
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("video/*")
        startActivityForResult(Intent.createChooser(intent, getString(R.string.CHOOSE_OPTION)), PICK_VIDEO_REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick, trim or crop is ignored.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // Each image URI the picker delivers becomes a new image attachment.
            PICK_IMAGE_REQUEST_CODE -> imagePickerOpener.onActivityResult(this, data, ResourceUriListener { uri ->
                addAttachment(AttachmentModel(uri, ServerAttachmentType.IMAGE))
            })
            PICK_VIDEO_REQUEST_CODE -> data?.data?.let {
                // Videos are trimmed to the upload limit before they are added.
                VideoTrimmerActivity.startForResult(this, TRIM_VIDEO_REQUEST_CODE, it)
            }
            TRIM_VIDEO_REQUEST_CODE -> data?.data?.let {
                // The trimmed file, not the picked one, is added and uploaded.
                addAttachment(AttachmentModel(it, ServerAttachmentType.VIDEO))
            }
            CROP_IMAGE_REQUEST_CODE -> data?.let { onImageCropped(ImageCropActivity.getResult(it)) }
        }
    }

    private fun onImageCropped(result: ImageCropActivity.Result) {
        // A result with no pending crop is ignored. Clearing the field stops a repeated result
        // from applying twice.
        val cropped = croppingAttachment ?: return
        croppingAttachment = null
        val index = attachments.indexOfFirst { it.localAttachment === cropped }
        // The attachment was deleted while the crop screen was open, so the result is dropped.
        if (index < 0) return
        // Stopping the original's upload first keeps its result from landing on the replacement.
        if (uploadingAttachment === cropped) cancelCurrentUpload()
        // The cropped file replaces the original and is uploaded again.
        attachments[index] = FeedAttachment(AttachmentModel(Uri.parse(result.croppedImage), ServerAttachmentType.IMAGE))
        attachmentAdapter.notifyItemChanged(index)
        // The replacement has no uploaded file, so it joins the queue and starts at once if
        // nothing else is uploading.
        uploadNext()
    }

    private fun addAttachment(attachment: AttachmentModel) {
        Timber.d("addAttachment ${attachment.fileUri}")
        attachments.add(FeedAttachment(attachment))
        attachmentAdapter.notifyItemInserted(attachments.size - 1)
        // The new file is scrolled into view at the end of the list.
        attachmentsRecycler.scrollToPosition(attachments.size - 1)
        uploadNext()
    }

    /**
     * Starts the next local file that is not on the server yet, unless one is uploading.
     */
    private fun uploadNext() {
        // Only one upload at a time.
        if (uploadingAttachment != null) return
        // Attachments from the server have no local file and are skipped. For example, with a
        // server photo, an uploaded file B, then C and D waiting, C starts next.
        val next = attachments.mapNotNull { it.localAttachment }
                .firstOrNull { it.uploadedFile == null } ?: return
        uploadingAttachment = next
        next.isUploading = true
        notifyAttachmentChanged(next)
        // The result comes back as onUploadSuccess or onUploadError.
        presenter.upload(next)
    }

    /**
     * Used when the uploading file is replaced or removed; the presenter is told to stop it.
     */
    private fun cancelCurrentUpload() {
        uploadingAttachment?.isUploading = false
        uploadingAttachment = null
        presenter.cancelUpload()
    }

    private fun notifyAttachmentChanged(attachment: AttachmentModel) {
        val index = attachments.indexOfFirst { it.localAttachment === attachment }
        if (index >= 0) attachmentAdapter.notifyItemChanged(index)
    }

    override fun onUploadSuccess(uploadedFile: UploadedFileModel) {
        Timber.d("onUploadSuccess ${uploadedFile.fileName}")
        // The result is applied to the attachment recorded as uploading.
        uploadingAttachment?.let {
            it.uploadedFile = uploadedFile
            it.isUploading = false
            notifyAttachmentChanged(it)
        }
        // Cleared before uploadNext so the queue moves on.
        uploadingAttachment = null
        uploadNext()
    }

    override fun onUploadError(errorId: Int?, errorMsg: String?) {
        Timber.d("onUploadError")
        context?.showErrorToast(errorId, errorMsg)
        // The file that failed is dropped from the post.
        uploadingAttachment?.let { failed ->
            val index = attachments.indexOfFirst { it.localAttachment === failed }
            if (index >= 0) {
                // Removing the failed file also takes it out of the queue; the next waiting file
                // starts.
                attachments.removeAt(index)
                attachmentAdapter.notifyItemRemoved(index)
            }
        }
        uploadingAttachment = null
        uploadNext()
    }

    override fun onAttachmentDeleteClicked(attachment: FeedAttachment) {
        val index = attachments.indexOf(attachment)
        if (index < 0) return
        // Deleting the file being uploaded stops its upload; other waiting files keep their order.
        if (attachment.localAttachment != null && attachment.localAttachment === uploadingAttachment) {
            cancelCurrentUpload()
        }
        attachments.removeAt(index)
        attachmentAdapter.notifyItemRemoved(index)
        // Starts the next waiting file if this deletion freed the upload slot.
        uploadNext()
    }

    override fun onAttachmentCropClicked(attachment: AttachmentModel) {
        croppingAttachment = attachment
        // The result arrives in onActivityResult with CROP_IMAGE_REQUEST_CODE.
        ImageCropActivity.startForResult(this, attachment.fileUri, CROP_IMAGE_REQUEST_CODE)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to the picker, which asked for the permissions.
        imagePickerOpener.onRequestPermissionsResult(requestCode, grantResults)
    }

    //endregion

    //region sending

    private fun onSendClicked() {
        Timber.d("onSendClicked")
        if (isSending) return
        // Attachments alone are enough; blank text is allowed when there is at least one.
        if (postText.text.isBlank() && attachments.isEmpty()) {
            context?.showToast(R.string.EMPTY_FIELD, ToastType.INFO)
            return
        }
        uploadingAttachment?.let {
            // The toast names the type of the file still uploading.
            context?.showToast(if (it.type == ServerAttachmentType.VIDEO) R.string.PREPARING_VIDEO
                    else R.string.PREPARING_IMAGE, ToastType.INFO)
            return
        }
        // A post needs the author's name: without one the user is asked first, and the dialog
        // calls makeRequest once it is saved.
        val account = menuController.accountManager.restoreAccount()
        // Without a stored account the name check is skipped and the post is sent.
        if (account != null && account.firstName.isNullOrEmpty()) {
            val dialog = menuController.mainTemplate.createUserNamePhonePopup()
            dialog.setTargetFragment(this, 0)
            // Throws if the fragment is detached at that moment.
            dialog.show(fragmentManager!!, dialog.javaClass.simpleName)
            return
        }
        makeRequest()
    }

    override fun makeRequest() {
        // Set before the request, so taps while it runs are ignored in onSendClicked.
        isSending = true
        val description = postText.text.toString()
        // Attachments that have no server form are left out of the request.
        val serverAttachments = attachments.mapNotNull { it.toServerAttachment() }
        val feed = editingFeed
        // Edit mode keeps the post's id; otherwise a new post is created.
        if (feed != null) {
            presenter.editFeed(EditFeedModel(feed.id, description, serverAttachments, openGraph))
        } else {
            presenter.postFeed(NewFeedModel(description, serverAttachments, openGraph))
        }
    }

    private fun FeedAttachment.toServerAttachment(): ServerAttachment? {
        // An attachment already on the server is sent as it is.
        serverAttachment?.let { return it }
        val local = localAttachment ?: return null
        // A local file counts only once uploaded, using the names and thumbnail the server
        // returned.
        val uploaded = local.uploadedFile ?: return null
        return ServerAttachment(fileName = uploaded.fileName, type = local.type,
                thumbnail = uploaded.thumbnail, displayName = uploaded.displayName)
    }

    override fun onFeedPostSuccess() {
        Timber.d("onFeedPostSuccess")
        // Cleared even though the screen closes, in line with the other results.
        isSending = false
        activity?.hideKeyboard()
        // The feed picks the new post up from the incoming repository when it resumes.
        menuController.navigationController.goBack()
    }

    override fun onFeedEditSuccess() {
        Timber.d("onFeedEditSuccess")
        isSending = false
        activity?.hideKeyboard()
        menuController.navigationController.goBack()
    }

    override fun onFeedRequestError(errorId: Int?, errorMsg: String?) {
        Timber.d("onFeedRequestError")
        // The user can tap send again after the error.
        isSending = false
        context?.showErrorToast(errorId, errorMsg)
    }

    //endregion

    companion object {
        @JvmStatic
        val TAG: String = BaseNewPostFragment::class.java.simpleName

        /**
         * The argument key read in onCreate.
         */
        const val EDITING_FEED_EXTRA = "EDITING_FEED_EXTRA"

        /**
         * Each result code tells onActivityResult which screen answered. The picker is given 301
         * so its results arrive under that code.
         */
        private const val PICK_IMAGE_REQUEST_CODE = 301
        private const val PICK_VIDEO_REQUEST_CODE = 302
        private const val TRIM_VIDEO_REQUEST_CODE = 303
        private const val CROP_IMAGE_REQUEST_CODE = 304
    }
}
