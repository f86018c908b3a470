/*
 * Binds one found-user row: the display name, the avatar, and a tap that hands this row's model to
 * the adapter's listener to start a conversation. Each bind replaces the click listener, so a
 * recycled row reports only its current model.
 */
package com.ralvevex.app13828.recycler.holder.chat

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app13828.recycler.adapter.chat.ChatSearchAdapter

/**
 * A user without a conversation yet, found by the chat search; a tap starts a conversation.
 */
class ChatSearchUserViewHolder(root: View,
                               private val menuController: MenuController,
                               private val onSendMessageClickListener: ChatSearchAdapter.OnSendMessageClickListener)
    : RecyclerView.ViewHolder(root) {

    private val userImage: ImageView = root.findViewById(R.id.user_image)
    private val userName: TextView = root.findViewById(R.id.user_name)

    fun bind(model: NewUserConversationModel) {
        // Null and blank name parts are dropped before joining. A user with only a first name
        // shows no trailing space, and a user with neither shows empty text.
        userName.text = listOfNotNull(model.firstName, model.lastName).filter { it.isNotBlank() }.joinToString(" ")
        menuController.imageDownloader.downloadArtyGeekImage(userImage, model.imageName, R.drawable.placeholder_user_image)
        itemView.setOnClickListener { onSendMessageClickListener.onCreateConversationClicked(model) }
    }
}
