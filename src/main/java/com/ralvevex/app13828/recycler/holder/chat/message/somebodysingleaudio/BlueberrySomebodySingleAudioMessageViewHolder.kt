/*
 * Blueberry variant of the incoming audio row: after the base bind it paints the duration text and
 * play button in the brand colour and loads the grey blueberry Lottie animation.
 */
package com.ralvevex.app13828.recycler.holder.chat.message.somebodysingleaudio

import android.view.View

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.fragment.chat.room.BackgroundType
import com.ralvevex.app13828.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13828.view.audioplayer.AudioView

class BlueberrySomebodySingleAudioMessageViewHolder(
        root: View,
        menuController: MenuController
) : BaseSomebodySingleAudioMessageViewHolder(root, menuController) {

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, onPlayPauseClickListener: AudioView.OnPlayPauseClickListener) {
        // super runs first, so these theme settings overwrite anything the base bind sets on the
        // same audio view.
        super.bind(model, messageBackgroundType, onPlayPauseClickListener)
        with(audioView) {
            setDurationViewTextColor(menuController.brandColor)
            setPlayButtonColor(menuController.brandColor)
            setLottieAnimation(R.raw.chat_voice_grey_blueberry)
        }
    }
}
