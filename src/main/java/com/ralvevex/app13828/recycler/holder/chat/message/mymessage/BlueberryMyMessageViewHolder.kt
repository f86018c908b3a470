/*
 * An own-message row inside a SwipeLayout with an edit button. bind keeps the base binding and
 * then tints the text bubble with the brand colour. The edit click resets the swipe and then
 * reports the message and its position to the adapter callback.
 */
package com.ralvevex.app13828.recycler.holder.chat.message.mymessage

import android.view.View

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.fragment.chat.room.BackgroundType
import com.ralvevex.app13828.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13828.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13828.util.extension.android.colorizeDrawable

import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryMyMessageViewHolder(root: View, menuController: MenuController,
                                   onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
    : BaseMyMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val swipeLayout = root.findViewById<SwipeLayout>(R.id.swipe_layout)
    private val editMessageBtn: View = root.findViewById(R.id.edit_message_button)

    override fun bind(model: ChatMessage, backgroundType: BackgroundType, isSelected: Boolean) {
        super.bind(model, backgroundType, isSelected)
        // Runs after super.bind, so this tint is applied last to the message text's background.
        messageTv.background.colorizeDrawable(menuController.brandColor)
    }

    override fun initListeners(chatMessage: ChatMessage) {
        super.initListeners(chatMessage)
        editMessageBtn.setOnClickListener {
            // reset() is called before the callback, so the swipe layout is put back before the
            // adapter handles the edit.
            swipeLayout.reset()
            // adapterPosition is read at click time and can be NO_POSITION (-1) if the row has
            // been removed.
            onMessageItemClicked.editMessage(chatMessage, adapterPosition)
        }
    }
}
