package com.ralvevex.app13828.recycler.holder.chat.message.somebodylocation

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.fragment.chat.room.BackgroundType
import com.ralvevex.app13828.model.chat.MemberType
import com.ralvevex.app13828.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13828.util.extension.android.colorizeDrawable
import com.ralvevex.app13828.util.getDefaultTime
import com.ralvevex.app13828.util.setupMessageBackground

import org.greenrobot.eventbus.EventBus

/**
 * Shared binding for location messages from other members: the address, the sender's avatar and
 * the time. A tap posts the coordinates on the default EventBus, which opens them on a map.
 */
abstract class BaseSomebodyLocationMessageViewHolder(root: View, protected val menuController: MenuController)
    : RecyclerView.ViewHolder(root) {

    protected val messageContainer: View = root.findViewById(R.id.location_message_container)
    protected val addressTv: TextView = root.findViewById(R.id.address_tv)
    protected val messageDateTv: TextView = root.findViewById(R.id.message_date)
    protected val userLogo: ImageView = root.findViewById(R.id.user_logo)

    @CallSuper
    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        menuController.setupMessageBackground(messageBackgroundType, messageContainer, false)
        messageContainer.background.colorizeDrawable(menuController.mainTemplate.getChatRoomSomebodyMessageBackgroundColor(menuController))
        // The text is reset, so a recycled holder does not keep the previous address.
        addressTv.text = model.location?.address
        messageDateTv.text = model.createdOn.getDefaultTime()
        menuController.imageDownloader.downloadArtyGeekImage(userLogo, model.owner.imageName, R.drawable.placeholder_user_image)

        setListeners(model)
    }

    private fun setListeners(chatMessage: ChatMessage) {
        // Nothing is posted when the location or its coordinates are null.
        messageContainer.setOnClickListener {
            chatMessage.location?.coordinates?.let {
                EventBus.getDefault().post(it)
            }
        }
        userLogo.setOnClickListener {
            val sender = chatMessage.owner
            if (sender.memberType == MemberType.CLIENT) {
                menuController.navigationController.goProfile(sender.id)
            }
        }
    }
}
