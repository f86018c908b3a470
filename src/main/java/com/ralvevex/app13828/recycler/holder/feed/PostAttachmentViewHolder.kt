/*
 * Shows one post attachment tile in a list, either a locally picked file or one already on the
 * server, with a video marker, crop button, upload progress and done overlay. bind stores the
 * attachment and checks the local file first, so an attachment holding both is shown from its
 * local file. Crop and delete clicks go to listeners supplied by the adapter. The remove button is
 * styled once, when the holder is created.
 */
package com.ralvevex.app13828.recycler.holder.feed

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.file.FeedAttachment
import com.ralvevex.app13828.model.file.ServerAttachmentType
import com.ralvevex.app13828.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13828.model.file.attachmentmodel.isUploadedFileExists
import com.ralvevex.app13828.model.serverattachment.ServerAttachment
import com.ralvevex.app13828.recycler.adapter.feed.PostAttachmentAdapter
import com.ralvevex.app13828.util.getThumbnailFromVideo

class PostAttachmentViewHolder(
        root: View,
        private val menuController: MenuController,
        private val onCropListener: PostAttachmentAdapter.OnAttachmentCropClickedListener,
        private val onAttachmentDeleteClickedListener: PostAttachmentAdapter.OnAttachmentDeleteClickedListener)
    : RecyclerView.ViewHolder(root) {
    val imageView: ImageView = root.findViewById(R.id.image)
    private val removeBtn: FrameLayout = root.findViewById(R.id.button_remove)
    private val removeIcon: ImageView = root.findViewById(R.id.icon_remove)
    private val videoMarkerView : View = root.findViewById(R.id.video_marker_area)
    private val progressView : View = root.findViewById(R.id.progress_bar_area)
    private val uploadDoneOverlay : View = root.findViewById(R.id.upload_done_overlay)
    private lateinit var attachment : FeedAttachment
    private val cropView: View = root.findViewById(R.id.crop)

    /**
     * Runs once per holder rather than per bind, since the styling uses only the button views and
     * not the attachment.
     */
    init {
        menuController.feedTemplate.initRemoveAttachmentButton(removeBtn, removeIcon)
    }

    fun bind(attachment: FeedAttachment) {
        with (attachment) {
            this@PostAttachmentViewHolder.attachment = attachment

            // If neither attachment is set, the image and overlays keep whatever the previously
            // bound item left in them.
            if (localAttachment != null) {
                bindLocalAttachment(localAttachment!!)

            } else if (serverAttachment != null) {
                bindServerAttachment(serverAttachment!!)
            }

            // The click listener is set again on each bind, so a recycled holder deletes the item
            // it now shows.
            removeBtn.setOnClickListener {
                onAttachmentDeleteClickedListener.onAttachmentDeleteClicked(attachment)
            }
        }
    }

    private fun bindLocalAttachment(localAttachment: AttachmentModel) {
        with (localAttachment) {
            cropView.visibility = if (type != ServerAttachmentType.VIDEO) View.VISIBLE else View.GONE

            // Videos get a thumbnail frame taken from the file path, with an empty path passed
            // when the URI has none. Only images get a crop listener, and the crop button stays
            // hidden for videos.
            if (type == ServerAttachmentType.VIDEO) {
                val bitmap = getThumbnailFromVideo(fileUri.path ?: "")
                imageView.setImageBitmap(bitmap)
                videoMarkerView.visibility = View.VISIBLE

            } else {
                imageView.setImageURI(fileUri)
                videoMarkerView.visibility = View.GONE
                cropView.setOnClickListener { onCropListener.onAttachmentCropClicked(localAttachment) }
            }

            // Progress and the done overlay follow two separate flags on the local model, so both
            // can be shown at once or both hidden.
            progressView.visibility = if (isUploading) View.VISIBLE else View.GONE
            uploadDoneOverlay.visibility = if (isUploadedFileExists()) View.VISIBLE else View.GONE
        }
    }

    private fun bindServerAttachment(serverAttachment: ServerAttachment) {
        // Server files are treated as already uploaded, so progress is hidden, the done overlay is
        // always shown and crop is not offered.
        cropView.visibility = View.GONE

        // Videos load their server thumbnail and other types load the file itself, into the same
        // image view with the same placeholder.
        if (serverAttachment.type == ServerAttachmentType.VIDEO) {
            menuController.imageDownloader.downloadArtyGeekImage(
                    imageView, serverAttachment.thumbnail, R.drawable.image_placeholder)
            videoMarkerView.visibility = View.VISIBLE
        } else {
            menuController.imageDownloader.downloadArtyGeekImage(
                    imageView, serverAttachment.fileName, R.drawable.image_placeholder)
            videoMarkerView.visibility = View.GONE
        }

        with (progressView) { visibility = View.GONE }
        with (uploadDoneOverlay) { visibility = View.VISIBLE }
    }
}
