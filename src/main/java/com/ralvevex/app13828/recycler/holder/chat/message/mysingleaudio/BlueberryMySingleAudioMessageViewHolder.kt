/*
 * Blueberry-themed variant of the single audio row. It tints the message bubble with the brand
 * color, uses a white voice animation and keeps the swipe layout locked. It also adds a remove
 * button that reports the message and its adapter position to the callback.
 */
package com.ralvevex.app13828.recycler.holder.chat.message.mysingleaudio

import android.view.View
import android.widget.FrameLayout
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.fragment.chat.room.BackgroundType
import com.ralvevex.app13828.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13828.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13828.util.extension.android.colorizeDrawable
import com.ralvevex.app13828.view.audioplayer.AudioView
import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryMySingleAudioMessageViewHolder(
        root: View,
        menuController: MenuController,
        onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback
) : BaseMySingleAudioMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val swipeLayout = root.findViewById<SwipeLayout>(R.id.swipe_layout)
    private val removeMessageBtn = root.findViewById<FrameLayout>(R.id.remove_message_button)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, isUploading: Boolean,
            onPlayPauseClickListener: AudioView.OnPlayPauseClickListener) {
        super.bind(model, messageBackgroundType, isUploading, onPlayPauseClickListener)
        // Runs after super.bind so the tint lands on the background that setupMessageBackground
        // left on messageView.
        colorizeDrawable(messageView.background, menuController.brandColor)
        audioView.setLottieAnimation(R.raw.chat_voice_white_blueberry)
        swipeLayout.setSwipeEnabled(false)
    }

    override fun initListeners(chatMessage: ChatMessage) {
        super.initListeners(chatMessage)
        // adapterPosition is read when the button is tapped, not at bind time, so it reflects
        // later inserts or removals; it can be RecyclerView.NO_POSITION once the item is gone.
        removeMessageBtn.setOnClickListener { _ -> onMessageItemClicked.removeMessage(chatMessage, adapterPosition) }
    }

}
