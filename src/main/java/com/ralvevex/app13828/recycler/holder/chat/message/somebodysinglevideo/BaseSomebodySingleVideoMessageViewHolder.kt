/*
 * Binds a chat row that shows a video sent by another member. It loads the sender's avatar and the
 * first attachment's thumbnail through the shared image downloader, shows the creation time, and
 * wires taps to navigation. Subclasses override bind to add styling before or after calling it.
 */
package com.ralvevex.app13828.recycler.holder.chat.message.somebodysinglevideo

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

abstract class BaseSomebodySingleVideoMessageViewHolder(root: View, protected val menuController: MenuController) : RecyclerView.ViewHolder(root){

    protected val userLogo: ImageView = root.findViewById(R.id.user_logo)
    /**
     * Protected so subclasses can style the preview container, as the Substance variant does.
     */
    protected val videoContainer: View = root.findViewById(R.id.preview_placeholder)
    protected val imageMessage: SelectableRoundedImageView = root.findViewById(R.id.image_message)
    protected val messageDate: TextView = root.findViewById(R.id.message_date)

    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        menuController.imageDownloader.downloadArtyGeekImage(userLogo, model.owner.imageName,
                R.drawable.placeholder_user_image)

        // A message with no attachment, or an attachment without a thumbnail, yields null here,
        // which is passed along with the image_placeholder drawable.
        val imageName: String? = model.getFirstAttachment()?.thumbnail
        menuController.imageDownloader.downloadArtyGeekImage(imageMessage, imageName,
                R.drawable.image_placeholder)

        messageDate.text = model.createdOn.getDefaultTime()

        setListeners(model)
    }

    /**
     * Listeners are set again on every bind because the closures capture the model, so a recycled
     * holder's taps act on the message it shows now.
     */
    private fun setListeners(model: ChatMessage) {
        userLogo.setOnClickListener {
            val owner = model.owner
            // Avatar taps open a profile only for CLIENT members; for any other member type the
            // tap does nothing.
            if (owner.memberType == MemberType.CLIENT)
                menuController.navigationController.goProfile(owner.id)
        }
        imageMessage.setOnClickListener {
            val attachment = model.getFirstAttachment()
            val attachmentImageName = attachment?.thumbnail
            menuController.navigationController.goVideoFullScreen(imageMessage, attachmentImageName, attachment!!.fileName!!)
        }
    }
}
