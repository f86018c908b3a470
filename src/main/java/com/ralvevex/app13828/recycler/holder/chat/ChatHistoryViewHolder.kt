package com.ralvevex.app13828.recycler.holder.chat

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13828.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13828.util.getDefaultTime
import com.ralvevex.app13828.util.getLastMessageChatHistory

/**
 * A conversation in the chat history: its picture, name, last message and that message's time.
 * A message received while the row is shown is written in bold until the row is bound again.
 */
class ChatHistoryViewHolder(root: View, private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    private val conversationImage: ImageView = root.findViewById(R.id.conversation_image)
    private val conversationName: TextView = root.findViewById(R.id.conversation_name)
    private val lastMessageTv: TextView = root.findViewById(R.id.last_message)
    private val messageDateTv: TextView = root.findViewById(R.id.message_date)

    private lateinit var model: ChatConversationModel

    fun bind(model: ChatConversationModel) {
        this.model = model
        conversationName.text = model.name
        menuController.imageDownloader.downloadArtyGeekImage(conversationImage, model.imageName, R.drawable.placeholder_user_image)
        showLastMessage(isNew = false)
        // The listener reads the field at click time, so it opens the conversation bound last.
        itemView.setOnClickListener { menuController.navigationController.goExistedChatRoom(this.model) }
    }

    fun receiveNewMessage(chatMessage: ChatMessage) {
        model.lastMessage = chatMessage
        showLastMessage(isNew = true)
    }

    private fun showLastMessage(isNew: Boolean) {
        val lastMessage = model.lastMessage
        lastMessageTv.text = if (lastMessage == null) "" else getLastMessageChatHistory(model, itemView.context)
        lastMessageTv.setTypeface(null, if (isNew) Typeface.BOLD else Typeface.NORMAL)
        messageDateTv.text = lastMessage?.createdOn.getDefaultTime()
    }
}
