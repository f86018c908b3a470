/*
 * Binds a chat message that carries a location into a row view. The holder finds the container,
 * address, date and retry views once, when it is constructed. On each bind it styles the
 * container, fills the address, lets ChatMessageStatusHelper set the date and retry state, and
 * then installs the click listeners. Subclasses extend bind and setListeners and must call super,
 * as @CallSuper requires, or the shared views and the map and retry clicks stop being set up.
 */
package com.ralvevex.app13828.recycler.holder.chat.message.mylocation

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

import org.greenrobot.eventbus.EventBus

abstract class BaseMyLocationMessageViewHolder(root: View,
                                               protected val menuController: MenuController,
                                               protected val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback) : RecyclerView.ViewHolder(root) {

    protected val messageContainer: View = root.findViewById(R.id.location_message_container)
    protected val addressTv: TextView = root.findViewById(R.id.address_tv)
    protected val messageDateTv: TextView = root.findViewById(R.id.message_date)
    protected val retryBtn: ImageView = root.findViewById(R.id.retry_button)

    @CallSuper
    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        setupMessageBackground(menuController, messageBackgroundType, messageContainer, true)
        // A message without a location clears the address text.
        addressTv.text = model.location?.address
        ChatMessageStatusHelper.initStatus(model, messageDateTv, retryBtn, menuController.brandColor)
        // The listeners are set again on every bind, so a recycled holder's lambdas capture the
        // message now shown rather than an earlier one.
        setListeners(model)
    }

    @CallSuper
    protected open fun setListeners(chatMessage: ChatMessage) {
        messageContainer.setOnClickListener {
            // Only the coordinates object is posted to the default EventBus; when the location or
            // its coordinates are null, the tap does nothing.
            chatMessage.location?.coordinates?.let {
                EventBus.getDefault().post(it)
            }
        }

        // The retry tap hands the bound message back to the adapter callback.
        retryBtn.setOnClickListener { onMessageItemClicked.onRetryClicked(chatMessage) }
    }
}
