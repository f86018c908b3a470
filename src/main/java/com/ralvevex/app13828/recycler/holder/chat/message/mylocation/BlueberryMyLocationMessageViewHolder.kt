/*
 * Adds a brand-tinted bubble, a map preview image and a remove button to the base location row.
 * bind runs the base binding first, then tints the container and loads a map image built from the
 * message's location. setListeners keeps the base container and retry clicks and adds the remove
 * click on top of them.
 */
package com.ralvevex.app13828.recycler.holder.chat.message.mylocation

import android.view.View
import android.widget.ImageView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.fragment.chat.room.BackgroundType
import com.ralvevex.app13828.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13828.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13828.util.getGoogleMapLink
import com.ralvevex.app13828.util.extension.android.colorizeDrawable

class BlueberryMyLocationMessageViewHolder(root: View,
                                           menuController: MenuController,
                                           onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
    : BaseMyLocationMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val mapIv: ImageView = root.findViewById(R.id.my_location_msg_map)
    private val removeMessageBtn: View = root.findViewById(R.id.remove_message_button)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)

        // Runs after super.bind, so this tint is the last thing applied to the container's
        // background for this binding.
        messageContainer.background.colorizeDrawable(menuController.brandColor)

        // The map preview is loaded only when the message has a location. The placeholder shows
        // while it loads, and stays for a message without location.
        mapIv.setImageResource(R.drawable.image_placeholder)
        model.location?.let { location ->
            val googleMapLink = getGoogleMapLink(location)
            menuController.imageDownloader
                .downloadSimpleImage(googleMapLink, R.drawable.image_placeholder, mapIv)
        }
    }

    override fun setListeners(chatMessage: ChatMessage) {
        super.setListeners(chatMessage)

        removeMessageBtn.setOnClickListener {
            // adapterPosition is read when the button is clicked, not when the row is bound, so it
            // follows later moves; it is RecyclerView.NO_POSITION (-1) if the row is no longer in
            // the adapter.
            onMessageItemClicked.removeMessage(chatMessage, adapterPosition)
        }
    }
}
