/*
 * Substance-themed variant of the single audio row. After the base bind it loads the owner's
 * avatar into userLogo, falling back to a user placeholder drawable. It then restyles the
 * AudioView with a substance text color, a grey voice animation and the brand color on the play
 * button.
 */
package com.ralvevex.app13828.recycler.holder.chat.message.mysingleaudio

import android.view.View
import android.widget.ImageView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.fragment.chat.room.BackgroundType
import com.ralvevex.app13828.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13828.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13828.view.audioplayer.AudioView

class SubstanceMySingleAudioMessageViewHolder(
        root: View,
        menuController: MenuController,
        onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback
) : BaseMySingleAudioMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val userLogo = root.findViewById<ImageView>(R.id.user_logo)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, isUploading: Boolean,
            onPlayPauseClickListener: AudioView.OnPlayPauseClickListener) {
        super.bind(model, messageBackgroundType, isUploading, onPlayPauseClickListener)
        // The avatar comes from the message owner's image name, so it follows model.owner rather
        // than the attachment.
        menuController.imageDownloader
                .downloadArtyGeekImage(userLogo, model.owner.imageName, R.drawable.placeholder_user_image)
        audioView.setDurationViewTextColor(R.color.text_color_primary_substance)
        audioView.setLottieAnimation(R.raw.chat_voice_grey_substance)
        audioView.setPlayButtonColor(menuController.brandColor)
    }

}
