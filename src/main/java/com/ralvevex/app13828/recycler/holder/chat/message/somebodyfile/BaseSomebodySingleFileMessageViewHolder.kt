/*
 * Binds a chat message that another member sent with one file attached, and wires its taps. bind
 * styles the bubble with the template's color for others' messages, fills in the first
 * attachment's display name, the time and the owner's avatar, then sets the listeners. Subclasses
 * extend bind through the open method and reach the views through the protected fields.
 */
package com.ralvevex.app13828.recycler.holder.chat.message.somebodyfile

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
import com.ralvevex.app13828.util.downloadUrl
import com.ralvevex.app13828.util.extension.android.colorizeDrawable
import com.ralvevex.app13828.util.fileUrl
import com.ralvevex.app13828.util.getDefaultTime
import com.ralvevex.app13828.util.setupMessageBackground

/**
 * Shared binding for single-file messages from other members: the file name, the sender's avatar
 * and the time. A tap on the message downloads the file.
 */
abstract class BaseSomebodySingleFileMessageViewHolder(root: View, protected val menuController: MenuController)
        : RecyclerView.ViewHolder(root) {

    protected val messageView: View = root.findViewById(R.id.message_container)
    protected val fileNameTv: TextView = root.findViewById(R.id.file_name)
    protected val messageDateTv: TextView = root.findViewById(R.id.message_date)
    protected val userLogo: ImageView = root.findViewById(R.id.user_logo)

    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        // Runs first: the next line tints whatever background messageView has after this call.
        menuController.setupMessageBackground(messageBackgroundType, messageView, false)
        messageView.background.colorizeDrawable(menuController.mainTemplate.getChatRoomSomebodyMessageBackgroundColor(menuController))
        // Without an attachment the text becomes null, which clears a name left by a recycled
        // holder.
        fileNameTv.text = model.getFirstAttachment()?.displayName
        messageDateTv.text = model.createdOn.getDefaultTime()
        menuController.imageDownloader.downloadArtyGeekImage(userLogo, model.owner.imageName, R.drawable.placeholder_user_image)

        // Called on each bind, so both listeners are replaced and act on the message bound last.
        setListeners(model)
    }

    private fun setListeners(model: ChatMessage) {
        messageView.setOnClickListener {
            // The attachment is read at click time; a message without a file does nothing.
            val messageAttachment = model.getFirstAttachment()
            messageAttachment?.fileName?.let {
                // The stored file name builds the URL; the display name is passed along with it.
                menuController.downloadUrl(messageAttachment.displayName, fileUrl(it))
            }
        }
        userLogo.setOnClickListener {
            // Only CLIENT senders open a profile.
            val sender = model.owner
            if (sender.memberType == MemberType.CLIENT) {
                menuController.navigationController.goProfile(sender.id)
            }
        }
    }
}
