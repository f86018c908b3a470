/*
 * Substance variant of the incoming image row: after the base bind, it tints an extra container
 * around the image with the template's colour for other senders' messages.
 */
package com.ralvevex.app13828.recycler.holder.chat.message.somebodysingleimage

import android.view.View

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.fragment.chat.room.BackgroundType
import com.ralvevex.app13828.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13828.util.extension.android.colorizeDrawable

class SubstanceSomebodySingleImageMessageViewHolder(
        root: View,
        menuController: MenuController
) : BaseSomebodySingleImageMessageViewHolder(root, menuController) {

    /**
     * Looked up once at construction, so this holder's layout must contain
     * container_image_message; otherwise assigning the null result to the non-null View type
     * throws.
     */
    private val containerImageMessage: View = root.findViewById(R.id.container_image_message)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)
        containerImageMessage.background.colorizeDrawable(menuController.mainTemplate.getChatRoomSomebodyMessageBackgroundColor(menuController))
    }
}
