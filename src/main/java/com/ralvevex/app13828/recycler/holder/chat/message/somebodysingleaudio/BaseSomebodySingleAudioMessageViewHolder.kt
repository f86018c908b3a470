/*
 * Binds an incoming single-audio chat message into a recycled row. Each holder gets one
 * ExoAudioPlayer-backed AudioView at construction, and each bind stops leftover playback, restyles
 * and tints the bubble, loads the sender avatar, points the player at the attachment's audio URL
 * and shows the time. Subclasses call super.bind first and then apply their own colours and
 * animation, so base styling always comes before theme styling. Tapping the avatar opens a profile
 * only for senders whose member type is CLIENT.
 */
package com.ralvevex.app13828.recycler.holder.chat.message.somebodysingleaudio

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.fragment.chat.room.BackgroundType
import com.ralvevex.app13828.model.chat.MemberType
import com.ralvevex.app13828.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13828.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app13828.util.audioUrl
import com.ralvevex.app13828.util.getDefaultTime
import com.ralvevex.app13828.util.setupMessageBackground
import com.ralvevex.app13828.util.extension.android.colorizeDrawable
import com.ralvevex.app13828.view.audioplayer.AudioView
import com.geekapps.geekmedia.audio.ExoAudioPlayer

abstract class BaseSomebodySingleAudioMessageViewHolder(
        root: View,
        protected val menuController: MenuController
) : RecyclerView.ViewHolder(root) {

    protected val userLogo: ImageView = root.findViewById(R.id.user_logo)
    protected val messageContainer: View = root.findViewById(R.id.message_container)
    protected val audioView: AudioView = root.findViewById(R.id.audio_view)
    protected val messageDate: TextView = root.findViewById(R.id.message_date)

    /**
     * The player is attached once per holder, not per bind, so the same player is reused for every
     * message this row shows.
     */
    init {
        audioView.setPlayer(ExoAudioPlayer.from(menuController.activity))
    }

    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, onPlayPauseClickListener: AudioView.OnPlayPauseClickListener) {
        // Stopping first keeps audio from a previously bound message from carrying over into a
        // recycled row.
        audioView.stop()
        menuController.setupMessageBackground(messageBackgroundType, messageContainer, false)
        // This tints the background that setupMessageBackground has just installed, so it must run
        // after that call.
        messageContainer.background.colorizeDrawable(menuController.mainTemplate.getChatRoomSomebodyMessageBackgroundColor(menuController))
        menuController.imageDownloader.downloadArtyGeekImage(userLogo, model.owner.imageName, R.drawable.placeholder_user_image)

        if (model.attachmentModel == null)
            this@BaseSomebodySingleAudioMessageViewHolder
        else
            null?.let {
                null
            }

        val attachment = model.getFirstAttachment()
        audioView.apply {
            setOnPlayPauseClickListener(onPlayPauseClickListener)
            // Expects the first attachment to have a file name; otherwise the non-null assertion
            // throws NullPointerException.
            setPlayingFileSource(audioUrl(attachment?.fileName!!))
        }
        messageDate.text = model.createdOn.getDefaultTime()

        setListeners(model)
    }

    /**
     * Replaced on every bind, so the click acts on the current model rather than one captured by
     * an earlier bind.
     */
    private fun setListeners(model: ChatMessage) {
        userLogo.setOnClickListener {
            model.owner.takeIf { owner ->
                owner.memberType == MemberType.CLIENT
            }?.let { owner ->
                menuController.navigationController.goProfile(owner.id)
            }
        }
    }
}
