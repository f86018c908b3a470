/*
 * Renders a chat message sent by someone other than the current user. bind styles the bubble with
 * the shared background helper and the template colour, loads the sender's avatar, shows the body
 * only when present, writes the creation time, then reattaches click listeners for this model. The
 * MenuController supplies styling, image loading and navigation, so the holder keeps no state
 * beyond its cached views.
 */
package com.ralvevex.app13828.recycler.holder.chat.message

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.fragment.chat.room.BackgroundType
import com.ralvevex.app13828.model.chat.MemberType
import com.ralvevex.app13828.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13828.util.getDefaultTime
import com.ralvevex.app13828.util.setupMessageBackground
import com.ralvevex.app13828.util.extension.android.colorizeDrawable
import com.ralvevex.app13828.util.extension.android.isVisible
import com.ralvevex.app13828.util.extension.android.visibleIf

class SomebodyMessageViewHolder(root: View, private val menuController: MenuController)
        : RecyclerView.ViewHolder(root) {

    private val userLogo = root.findViewById<ImageView>(R.id.user_logo)
    private val messageTv = root.findViewById<TextView>(R.id.message)
    private val messageContainer = root.findViewById<View>(R.id.message_container)
    private val userPhotoCardView = root.findViewById<CardView>(R.id.user_photo_card_view)
    private val messageDate = root.findViewById<TextView>(R.id.message_date)

    fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        // This overload also receives the avatar card view, and the tint on the next statement
        // acts on whatever background this setup leaves on the container.
        menuController.setupMessageBackground(messageBackgroundType, messageContainer, userPhotoCardView, false)
        messageContainer.background.colorizeDrawable(menuController.mainTemplate.
                getChatRoomSomebodyMessageBackgroundColor(menuController))
        menuController.imageDownloader.downloadArtyGeekImage(userLogo, model.owner.imageName, R.drawable.placeholder_user_image)
        val body = model.body
        // A null or empty body hides the text view and leaves its old text in place, because the
        // text is written only while the view is visible.
        messageTv.visibleIf(!body.isNullOrEmpty())
        if (messageTv.isVisible()) {
            messageTv.text = body
        }
        messageDate.text = getDefaultTime(model.createdOn)

        setListeners(model)
    }

    /**
     * Listeners are set again on every bind so a tap refers to the model now shown, not one from
     * an earlier use of this recycled holder.
     */
    private fun setListeners(model: ChatMessage) {
        userLogo.setOnClickListener {
            val sender = model.owner
            // Only senders whose memberType is CLIENT open a profile; tapping any other avatar
            // does nothing.
            if (sender.memberType == MemberType.CLIENT) {
                menuController.navigationController.goProfile(sender.id)
            }
        }
    }
}
