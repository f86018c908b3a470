/*
 * Blueberry-themed variant of the single image row. After the base bind it applies the image
 * background styling to messageIv for the given background type and locks the swipe layout. It
 * also adds a remove button that reports the message and its adapter position.
 */
package com.ralvevex.app13828.recycler.holder.chat.message.mysingleimage

import android.view.View
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.fragment.chat.room.BackgroundType
import com.ralvevex.app13828.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13828.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13828.util.setupImageMsgBackground
import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryMySingleImageMessageViewHolder(
        root: View,
        menuController: MenuController,
        onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback
) : BaseMySingleImageMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val swipeLayout = root.findViewById<SwipeLayout>(R.id.swipe_layout)
    private val removeMessageBtn = root.findViewById<View>(R.id.remove_message_button)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, isUploading: Boolean) {
        super.bind(model, messageBackgroundType, isUploading)
        setupImageMsgBackground(menuController, messageIv, messageBackgroundType, true)
        swipeLayout.setSwipeEnabled(false)
    }

    override fun setListeners(model: ChatMessage) {
        super.setListeners(model)
        // adapterPosition is read at tap time, so it tracks later changes to the list and can be
        // RecyclerView.NO_POSITION once the item is gone.
        removeMessageBtn.setOnClickListener { _ -> onMessageItemClicked.removeMessage(model, adapterPosition) }
    }

}
