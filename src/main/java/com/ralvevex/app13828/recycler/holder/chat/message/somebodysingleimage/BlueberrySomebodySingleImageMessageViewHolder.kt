/*
 * Blueberry variant of the incoming image row: it styles the image view's background for the
 * chosen background type before handing off to the base bind.
 */
package com.ralvevex.app13828.recycler.holder.chat.message.somebodysingleimage

import android.view.View

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.fragment.chat.room.BackgroundType
import com.ralvevex.app13828.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13828.util.setupImageMsgBackground

class BlueberrySomebodySingleImageMessageViewHolder(
        root: View,
        menuController: MenuController
) : BaseSomebodySingleImageMessageViewHolder(root, menuController) {

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        // Runs before super.bind, so the background is in place before the avatar and image loads
        // start.
        menuController.setupImageMsgBackground(imageView, messageBackgroundType, false)
        super.bind(model, messageBackgroundType)
    }
}
