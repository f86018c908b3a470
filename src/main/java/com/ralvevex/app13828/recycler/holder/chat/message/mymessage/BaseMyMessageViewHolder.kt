/*
 * Binds the user's own text message. The text, status and retry views are found once. On each bind
 * the holder styles the text bubble, shows the text only when the body is non-empty, sets the
 * status through ChatMessageStatusHelper and installs listeners. isSelected is not used here; it
 * is passed on for subclasses that react to selection.
 */
package com.ralvevex.app13828.recycler.holder.chat.message.mymessage

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.fragment.chat.room.BackgroundType
import com.ralvevex.app13828.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13828.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13828.recycler.util.ChatMessageStatusHelper
import com.ralvevex.app13828.util.setupMessageBackground
import com.ralvevex.app13828.util.extension.android.isVisible
import com.ralvevex.app13828.util.extension.android.visibleIf

abstract class BaseMyMessageViewHolder(val root: View,
                                         val menuController: MenuController,
                                         val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback) : RecyclerView.ViewHolder(root) {

    protected val messageTv: TextView = root.findViewById(R.id.message_text)
    protected val messageDateTv: TextView = root.findViewById(R.id.message_status)
    /**
     * Private, so retry handling stays in this class; subclasses cannot replace it.
     */
    private val retryBtn: ImageView = root.findViewById(R.id.retry_button)

    @CallSuper
    open fun bind(model: ChatMessage, backgroundType: BackgroundType, isSelected: Boolean) {
        setupMessageBackground(menuController, backgroundType, messageTv, true)
        model.body.let {
            // A null or empty body hides the text view. The text is assigned only when the view is
            // shown, so a hidden view keeps the text from its previous binding.
            messageTv.visibleIf(!it.isNullOrEmpty())
            if (messageTv.isVisible()) {
                messageTv.text = it
            }
        }

        ChatMessageStatusHelper.initStatus(model, messageDateTv, retryBtn, menuController.brandColor)
        // Listeners come last and are set again on each bind, so they always capture the message
        // being shown.
        initListeners(model)
    }

    @CallSuper
    protected open fun initListeners(chatMessage: ChatMessage) {
        retryBtn.setOnClickListener { onMessageItemClicked.onRetryClicked(chatMessage) }
    }
}
