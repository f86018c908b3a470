/*
 * Binds a chat row for a video message sent by the current user, including the thumbnail, date and
 * status, upload indicator, and click handling. bind sets the loading flipper, then either clears
 * the thumbnail or loads it from the first attachment. It then lets ChatMessageStatusHelper fill
 * the date and retry state, and finally calls setListeners. Subclasses extend bind and
 * setListeners, calling super first. Listeners are reattached on every bind, so each click lambda
 * captures the model currently shown by this recycled holder.
 */
package com.ralvevex.app13828.recycler.holder.chat.message.mysinglevideo

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.fragment.chat.room.BackgroundType
import com.ralvevex.app13828.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13828.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app13828.model.file.ServerAttachmentType
import com.ralvevex.app13828.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13828.recycler.util.ChatMessageStatusHelper
import com.joooonho.SelectableRoundedImageView

abstract class BaseMySingleVideoMessageViewHolder(root: View,
                                                  protected val menuController: MenuController,
                                                  protected val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback) : RecyclerView.ViewHolder(root) {
    
    companion object {
        /**
         * These are child indexes of loading_view_flipper: 0 shows the play state and 1 shows the
         * loading state.
         */
        private val PLAY_CHILD = 0
        private val LOADING_CHILD = 1
    }
    
    protected val messageIv: SelectableRoundedImageView = root.findViewById(R.id.image_message)
    protected val messageDateTv: TextView = root.findViewById(R.id.message_date)
    private val retryBtn: ImageView = root.findViewById(R.id.retry_button)
    private val loadingVf: ViewFlipper = root.findViewById(R.id.loading_view_flipper)

    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, isUploading: Boolean) {
        // This is reset on every bind because holders are recycled, and a spinner left over from
        // an earlier upload row would otherwise remain.
        loadingVf.displayedChild = if (isUploading) LOADING_CHILD else PLAY_CHILD

        // The thumbnail is cleared when attachmentModel is set or there is no attachment list.
        // Only a message with attachments and no attachmentModel downloads the first attachment's
        // thumbnail.
        if (model.attachmentModel != null || model.attachments == null) {
            messageIv.setImageDrawable(null)
        } else {
            menuController.imageDownloader.downloadArtyGeekImage(messageIv, model.getFirstAttachment()?.thumbnail, R.drawable.image_placeholder)
        }
        ChatMessageStatusHelper.initStatus(model, messageDateTv, retryBtn, menuController.brandColor)

        setListeners(model)
    }

    protected open fun setListeners(model: ChatMessage) {
        messageIv.setOnClickListener {
            // YOUTUBE attachments hand fileName to any activity that handles ACTION_VIEW for that
            // URI, started from the date view's context. All other types open the in-app
            // full-screen player.
            if (model.attachments?.firstOrNull()?.type == ServerAttachmentType.YOUTUBE) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(model.getFirstAttachment()?.fileName))
                messageDateTv.context.startActivity(intent)
            } else {
                // fileName is preferred and url is the fallback; if both are null, the click does
                // nothing.
                val videoUrl = model.getFirstAttachment()?.fileName ?: model.getFirstAttachment()?.url
                        ?: return@setOnClickListener
                menuController.navigationController.goVideoFullScreen(messageIv,
                        model.getFirstAttachment()?.thumbnail,
                        videoUrl)
            }
        }
        // Retry is delegated to the adapter callback with the model bound at this time.
        retryBtn.setOnClickListener { onMessageItemClicked.onRetryClicked(model) }
    }

}
