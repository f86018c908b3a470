package com.ralvevex.app13828.recycler.holder.chat.message.somebodylocation

import android.view.View
import android.widget.ImageView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.fragment.chat.room.BackgroundType
import com.ralvevex.app13828.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13828.util.getGoogleMapLink

/**
 * Adds a static map preview of the location.
 */
class BlueberrySomebodyLocationMessageViewHolder(root: View, menuController: MenuController)
    : BaseSomebodyLocationMessageViewHolder(root, menuController) {

    private val mapIv: ImageView = root.findViewById(R.id.my_location_msg_map)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)
        // The placeholder shows while the preview loads, and stays for a message without location.
        mapIv.setImageResource(R.drawable.image_placeholder)
        model.location?.let { location ->
            menuController.imageDownloader.downloadSimpleImage(getGoogleMapLink(location), R.drawable.image_placeholder, mapIv)
        }
    }
}
