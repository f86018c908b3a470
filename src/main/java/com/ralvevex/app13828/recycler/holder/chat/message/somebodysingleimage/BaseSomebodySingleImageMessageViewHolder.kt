/*
 * Binds an incoming single-image chat message: the shared image downloader loads the sender avatar
 * and the first attachment's image with placeholders, and the creation time is shown. Click
 * listeners are reattached on every bind: the avatar opens a profile only for CLIENT senders, and
 * the image opens a full-screen view. Theme subclasses add background styling before or after
 * calling this bind.
 */
package com.ralvevex.app13828.recycler.holder.chat.message.somebodysingleimage

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.fragment.chat.room.BackgroundType
import com.ralvevex.app13828.model.chat.MemberType
import com.ralvevex.app13828.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13828.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app13828.util.getDefaultTime
import com.joooonho.SelectableRoundedImageView

abstract class BaseSomebodySingleImageMessageViewHolder(
        root: View,
        protected val menuController: MenuController
) : RecyclerView.ViewHolder(root) {

    protected val userLogo: ImageView = root.findViewById(R.id.user_logo)
    protected val imageView: SelectableRoundedImageView = root.findViewById(R.id.image_message)
    protected val messageDate: TextView = root.findViewById(R.id.message_date)

    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        menuController.imageDownloader.downloadArtyGeekImage(userLogo, model.owner.imageName, R.drawable.placeholder_user_image)
        val attachment = model.getFirstAttachment()
        menuController.imageDownloader.downloadArtyGeekImage(imageView, attachment?.fileName, R.drawable.image_placeholder)
        messageDate.text = model.createdOn.getDefaultTime()

        // Listeners are replaced on each bind, so a recycled row never opens the previous
        // message's sender or image.
        setListeners(model)
    }

    private fun setListeners(model: ChatMessage) {
        userLogo.setOnClickListener {
            model.owner.takeIf { owner ->
                owner.memberType == MemberType.CLIENT
            }?.let { owner ->
                menuController.navigationController.goProfile(owner.id)
            }
        }
        // The attachment is read again at click time, and the non-null assertion throws
        // NullPointerException if the message has no attachment file name.
        imageView.setOnClickListener {
            menuController.navigationController.goImageFullScreen(
                    imageView, model.getFirstAttachment()?.fileName!!
            )
        }
    }
}
