/*
 * File message variant that tints the bubble with the brand colour, turns off swiping on its
 * SwipeLayout, and adds a remove-message button on top of the base listeners.
 */
package com.ralvevex.app13828.recycler.holder.chat.message.myfile

import android.view.View
import android.widget.FrameLayout

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.fragment.chat.room.BackgroundType
import com.ralvevex.app13828.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13828.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13828.util.extension.android.colorizeDrawable

import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryMySingleFileMessageViewHolder(root: View, menuController: MenuController,
                                             onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
        : BaseMySingleFileMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val swipeLayout = root.findViewById<SwipeLayout>(R.id.swipe_layout)
    private val removeMessageBtn = root.findViewById<FrameLayout>(R.id.remove_message_button)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, uploading: Boolean) {
        super.bind(model, messageBackgroundType, uploading)
        // This runs after super.bind, so the tint acts on the background the base setup left on
        // messageView.
        messageView.background.colorizeDrawable(menuController.brandColor)
        swipeLayout.setSwipeEnabled(false)
    }

    override fun setListeners(model: ChatMessage) {
        super.setListeners(model)
        removeMessageBtn.setOnClickListener {
            // adapterPosition is read when the click happens, so it gives the holder's current
            // place in the adapter rather than its place at bind time.
            onMessageItemClicked.removeMessage(model, adapterPosition)
        }
    }
}
