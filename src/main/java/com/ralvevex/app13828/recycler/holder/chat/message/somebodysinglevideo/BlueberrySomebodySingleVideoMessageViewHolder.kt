/*
 * Blueberry variant of the video row for other members' messages: it styles the image frame from
 * the background type, then runs the shared bind.
 */
package com.ralvevex.app13828.recycler.holder.chat.message.somebodysinglevideo

import android.view.View

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.fragment.chat.room.BackgroundType
import com.ralvevex.app13828.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13828.util.setupImageMsgBackground

class BlueberrySomebodySingleVideoMessageViewHolder(root: View, menuController: MenuController) : BaseSomebodySingleVideoMessageViewHolder(root, menuController){

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        // Styling runs before super.bind, so the avatar and thumbnail loading and the listener
        // setup happen on the already-styled image view.
        menuController.setupImageMsgBackground(imageMessage, messageBackgroundType, false)
        super.bind(model, messageBackgroundType)
    }
}
