/*
 * Binds a chat row holding one image and is shared by the themed subclasses in this package. bind
 * shows the loader while uploading and clears the previous image. It then fills the image view
 * from a local attachment or a downloaded first attachment, sets the date and status, and calls
 * setListeners, which subclasses extend. Subclasses call super.bind first and layer their styling
 * on top.
 */
package com.ralvevex.app13828.recycler.holder.chat.message.mysingleimage

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.fragment.chat.room.BackgroundType
import com.ralvevex.app13828.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13828.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app13828.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13828.recycler.util.ChatMessageStatusHelper
import com.ralvevex.app13828.util.extension.android.visibleIf
import com.joooonho.SelectableRoundedImageView

abstract class BaseMySingleImageMessageViewHolder(
        root: View,
        protected val menuController: MenuController,
        protected val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback
) : RecyclerView.ViewHolder(root) {

    /**
     * The !! makes construction fail at once with a NullPointerException if the inflated layout
     * lacks any of these views.
     */
    protected val messageIv = root.findViewById<SelectableRoundedImageView>(R.id.image_message)!!
    protected val messageDateTv = root.findViewById<TextView>(R.id.message_date)!!
    protected val retryBtn = root.findViewById<ImageView>(R.id.retry_button)!!
    protected val loadingView = root.findViewById<View>(R.id.image_loader_placeholder)!!

    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, isUploading: Boolean) {
        loadingView.visibleIf(isUploading)
        // Clears the image left over from the message this reused holder showed before, so a stale
        // picture is not visible while the new one loads.
        messageIv.setImageDrawable(null)
        // A local attachmentModel takes priority: let returns Unit, which is never null, so the
        // download branch runs only when attachmentModel is null; with neither source the view
        // stays empty.
        model.attachmentModel?.let {
            messageIv.setImageURI(it.fileUri)
        } ?: getFirstAttachment(model)?.let {
            menuController.imageDownloader.downloadArtyGeekImage(messageIv, it.fileName,
                    R.drawable.image_placeholder)
        }
        ChatMessageStatusHelper.initStatus(model, messageDateTv, retryBtn, menuController.brandColor)
        setListeners(model)
    }

    protected open fun setListeners(model: ChatMessage) {
        // The file name is resolved at click time and needs a first attachment with a file name.
        // Otherwise the tap is ignored.
        messageIv.setOnClickListener { _ ->
            getFirstAttachment(model)?.fileName?.let {
                menuController.navigationController.goImageFullScreen(messageIv, it)
            }
        }
        retryBtn.setOnClickListener { _ -> onMessageItemClicked.onRetryClicked(model) }
    }

}
