/*
 * Substance-themed variant of the single image row that adds only the sender's avatar: after the
 * base bind it loads the image named by model.owner.imageName into userLogo, with a user
 * placeholder drawable as the fallback.
 */
package com.ralvevex.app13828.recycler.holder.chat.message.mysingleimage

import android.view.View
import android.widget.ImageView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.fragment.chat.room.BackgroundType
import com.ralvevex.app13828.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13828.recycler.adapter.chat.ChatRoomAdapter

class SubstanceMySingleImageMessageViewHolder(
        root: View,
        menuController: MenuController,
        onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback
) : BaseMySingleImageMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val userLogo = root.findViewById<ImageView>(R.id.user_logo)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, isUploading: Boolean) {
        // super.bind runs first, so the message image, status and listeners are set before the
        // avatar request starts.
        super.bind(model, messageBackgroundType, isUploading)
        menuController.imageDownloader
                .downloadArtyGeekImage(userLogo, model.owner.imageName, R.drawable.placeholder_user_image)
    }

}
