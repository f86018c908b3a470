/*
 * Shared base for file messages sent by the current user. bind sets the bubble background, shows
 * the first attachment's display name, lets ChatMessageStatusHelper fill the date and retry views
 * from the message, then calls setListeners. Subclasses override bind and setListeners and call
 * super first, so the base work runs before their additions. Because setListeners is open and
 * called from bind, an override is reached through the base bind as well.
 */
package com.ralvevex.app13828.recycler.holder.chat.message.myfile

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
import com.ralvevex.app13828.util.downloadUrl
import com.ralvevex.app13828.util.fileUrl
import com.ralvevex.app13828.util.setupMessageBackground

abstract class BaseMySingleFileMessageViewHolder(root: View, protected val menuController: MenuController,
                                                 protected val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
        : RecyclerView.ViewHolder(root) {

    protected val messageView = root.findViewById<View>(R.id.message_container)
    protected val fileNameTv = root.findViewById<TextView>(R.id.file_name)
    protected val messageDateTv = root.findViewById<TextView>(R.id.message_date)
    protected val retryBtn = root.findViewById<ImageView>(R.id.retry_button)

    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, uploading: Boolean) {
        menuController.setupMessageBackground(messageBackgroundType, messageView, true)
        // With no attachment this writes null, which clears a name left from an earlier bind of
        // the recycled holder.
        fileNameTv.text = model.getFirstAttachment()?.displayName

        ChatMessageStatusHelper.initStatus(model, messageDateTv, retryBtn, menuController.brandColor)

        setListeners(model)
    }

    /**
     * Tapping the bubble downloads the first attachment under its display name. With no attachment
     * or a null fileName the tap does nothing. Retry passes the whole model to the adapter
     * callback.
     */
    open protected fun setListeners(model: ChatMessage) {
        messageView.setOnClickListener {
            val messageAttachment = model.getFirstAttachment()
            val fileName = messageAttachment?.fileName ?: return@setOnClickListener
            menuController.downloadUrl(messageAttachment.displayName, fileUrl(fileName))
        }
        retryBtn.setOnClickListener {
            onMessageItemClicked.onRetryClicked(model)
        }
    }
}
