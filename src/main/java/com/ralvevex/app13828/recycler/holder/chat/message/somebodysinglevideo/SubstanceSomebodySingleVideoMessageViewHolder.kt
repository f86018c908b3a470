/*
 * Substance variant of the video row for other members' messages: after the shared bind, it tints
 * the preview container's background with the template's color for messages from other members.
 */
package com.ralvevex.app13828.recycler.holder.chat.message.somebodysinglevideo

import android.view.View

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.fragment.chat.room.BackgroundType
import com.ralvevex.app13828.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13828.util.extension.android.colorizeDrawable

class SubstanceSomebodySingleVideoMessageViewHolder(root: View, menuController: MenuController) : BaseSomebodySingleVideoMessageViewHolder(root, menuController){

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)

        // The color is read from mainTemplate on every bind, not cached, so each rebind uses the
        // template's current value.
        videoContainer.background.colorizeDrawable(menuController.mainTemplate.getChatRoomSomebodyMessageBackgroundColor(menuController))
    }
}
