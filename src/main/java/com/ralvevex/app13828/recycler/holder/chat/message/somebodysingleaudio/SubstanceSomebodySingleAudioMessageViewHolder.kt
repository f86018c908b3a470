/*
 * Substance variant of the incoming audio row: it keeps the base bind's styling and only swaps in
 * the white substance Lottie animation.
 */
package com.ralvevex.app13828.recycler.holder.chat.message.somebodysingleaudio

import android.view.View

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.fragment.chat.room.BackgroundType
import com.ralvevex.app13828.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13828.view.audioplayer.AudioView

class SubstanceSomebodySingleAudioMessageViewHolder(
        root: View,
        menuController: MenuController
) : BaseSomebodySingleAudioMessageViewHolder(root, menuController) {

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, onPlayPauseClickListener: AudioView.OnPlayPauseClickListener) {
        // Called before the animation is set, so the animation lands on a player view that is
        // already stopped and configured.
        super.bind(model, messageBackgroundType, onPlayPauseClickListener)
        audioView.setLottieAnimation(R.raw.chat_voice_white_substance)
    }
}
