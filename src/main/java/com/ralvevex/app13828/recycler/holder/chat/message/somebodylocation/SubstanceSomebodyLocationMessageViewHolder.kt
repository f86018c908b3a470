/*
 * A location message from another member whose layout has a location icon. Binding comes from the
 * base holder, and this class only tints the icon afterwards.
 */
package com.ralvevex.app13828.recycler.holder.chat.message.somebodylocation

import android.view.View
import android.widget.ImageView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.fragment.chat.room.BackgroundType
import com.ralvevex.app13828.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13828.util.extension.android.colorizeDrawable

class SubstanceSomebodyLocationMessageViewHolder(root: View, menuController: MenuController)
    : BaseSomebodyLocationMessageViewHolder(root, menuController) {

    private val locationIcon: ImageView = root.findViewById(R.id.location_icon)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        // The base bind runs first, so the address, avatar, time and tap handlers are already set
        // before the icon is tinted.
        super.bind(model, messageBackgroundType)
        // The location icon takes the brand colour on each bind.
        locationIcon.drawable?.colorizeDrawable(menuController.brandColor)
    }
}
