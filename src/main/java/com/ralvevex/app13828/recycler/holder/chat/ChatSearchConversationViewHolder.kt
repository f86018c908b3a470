/*
 * Fills a search-result row for an existing conversation: its name, its picture (downloaded with
 * the user placeholder), its last message text and that message's time. The tap is not handled
 * here; it goes to the search adapter's listener together with the bound model.
 */
package com.ralvevex.app13828.recycler.holder.chat

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13828.recycler.adapter.chat.ChatSearchAdapter
import com.ralvevex.app13828.util.getDefaultTime
import com.ralvevex.app13828.util.getLastMessageChatHistory

/**
 * An existing conversation found by the chat search; a tap opens it.
 */
class ChatSearchConversationViewHolder(root: View,
                                       private val menuController: MenuController,
                                       private val onSendMessageClickListener: ChatSearchAdapter.OnSendMessageClickListener)
    : RecyclerView.ViewHolder(root) {

    /**
     * The views are looked up once per holder and reused by every bind.
     */
    private val conversationImage: ImageView = root.findViewById(R.id.conversation_image)
    private val conversationName: TextView = root.findViewById(R.id.conversation_name)
    private val lastMessageTv: TextView = root.findViewById(R.id.last_message)
    private val messageDateTv: TextView = root.findViewById(R.id.message_date)

    fun bind(model: ChatConversationModel) {
        conversationName.text = model.name
        menuController.imageDownloader.downloadArtyGeekImage(conversationImage, model.imageName, R.drawable.placeholder_user_image)
        val lastMessage = model.lastMessage
        // A conversation with no last message shows empty text; otherwise the text is built by
        // getLastMessageChatHistory from the whole model.
        lastMessageTv.text = if (lastMessage == null) "" else getLastMessageChatHistory(model, itemView.context)
        // createdOn may be null here, because the extension getDefaultTime is called on the
        // nullable result of the safe call.
        messageDateTv.text = lastMessage?.createdOn.getDefaultTime()
        // The listener captures this bind's model, so each rebind replaces it with one for the new
        // conversation.
        itemView.setOnClickListener { onSendMessageClickListener.onOpenConversationClicked(model) }
    }
}
