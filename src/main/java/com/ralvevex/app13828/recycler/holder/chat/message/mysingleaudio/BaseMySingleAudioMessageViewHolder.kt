/*
 * Binds a chat row holding one audio attachment and is shared by the themed subclasses in this
 * package. bind gives the AudioView a player from the activity and resets it. It then applies the
 * message background, points the view at the attachment's audio URL, sets the date and status
 * views, and finally calls initListeners, which subclasses extend with their own click handlers.
 * Subclasses call super.bind first and then restyle the views it prepared.
 */
package com.ralvevex.app13828.recycler.holder.chat.message.mysingleaudio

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
import com.ralvevex.app13828.util.audioUrl
import com.ralvevex.app13828.util.setupMessageBackground
import com.ralvevex.app13828.view.audioplayer.AudioView
import com.geekapps.geekmedia.audio.ExoAudioPlayer

abstract class BaseMySingleAudioMessageViewHolder(
        root: View,
        protected val menuController: MenuController,
        protected val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback
) : RecyclerView.ViewHolder(root) {

    protected val messageView = root.findViewById<View>(R.id.message_container)
    protected val audioView = root.findViewById<AudioView>(R.id.audio_view)
    protected val messageDateTv = root.findViewById<TextView>(R.id.message_date)
    private val retryBtn = root.findViewById<ImageView>(R.id.retry_button)

    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, isUploading: Boolean,
            onPlayPauseClickListener: AudioView.OnPlayPauseClickListener) {
        val audioPlayer = ExoAudioPlayer.from(menuController.activity)
        audioView.setPlayer(audioPlayer)
        // Holders are reused for different messages, so playback is stopped on every bind before
        // the new source is set.
        audioView.stop()
        setupMessageBackground(menuController, messageBackgroundType, messageView, true)
        val attachment = getFirstAttachment(model)
        audioView.setOnPlayPauseClickListener(onPlayPauseClickListener)
        // Binding requires a first attachment with a non-null file name; if either is missing, the
        // !! throws a NullPointerException here.
        audioView.setPlayingFileSource(audioUrl(attachment?.fileName!!))
        ChatMessageStatusHelper.initStatus(model, messageDateTv, retryBtn, menuController.brandColor)
        initListeners(model)
    }

    /**
     * Runs at the end of every bind, so the retry handler always captures the message currently
     * bound; setOnClickListener replaces the handler from the previous message.
     */
    protected open fun initListeners(chatMessage: ChatMessage) {
        retryBtn.setOnClickListener { _ -> onMessageItemClicked.onRetryClicked(chatMessage) }
    }

}
