/*
 * Adds a swipe layout and a remove button to the base video row and applies the image background
 * styling. bind runs the base binding, disables swiping and styles the image. setListeners keeps
 * the base handlers and adds removal through the adapter callback.
 */
package com.ralvevex.app13828.recycler.holder.chat.message.mysinglevideo

import android.view.View

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.fragment.chat.room.BackgroundType
import com.ralvevex.app13828.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13828.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13828.util.setupImageMsgBackground

import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryMySingleVideoMessageViewHolder(root: View,
                                              menuController: MenuController,
                                              onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback) 
        : BaseMySingleVideoMessageViewHolder(root, menuController, onMessageItemClicked) {
    
    private val swipeLayout: SwipeLayout = root.findViewById(R.id.swipe_layout)
    private val removeBtn: View = root.findViewById(R.id.remove_message_button)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, isUploading: Boolean) {
        super.bind(model, messageBackgroundType, isUploading)
        // Swiping is turned off on every bind, so a recycled holder never keeps swipe enabled. The
        // remove button stays wired but cannot be revealed by swiping.
        swipeLayout.isSwipeEnabled = false

        setupImageMsgBackground(menuController, messageIv, messageBackgroundType, true)
    }

    override fun setListeners(model: ChatMessage) {
        super.setListeners(model)

        removeBtn.setOnClickListener {
            // adapterPosition is read when the click happens, not at bind time, so it reflects
            // later insertions or removals. It is RecyclerView.NO_POSITION when the holder is no
            // longer attached to adapter data.
            onMessageItemClicked.removeMessage(model, adapterPosition)
        }
    }

}
