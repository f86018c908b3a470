/*
 * Lists chat conversations in a RecyclerView, using the item layout named by the menu controller's
 * main template. A full bind draws a conversation from the backing list. A bind with payloads
 * passes only ChatMessageReceivedEvent payloads to the holder, so a row can take a new message
 * without a full redraw.
 */
package com.ralvevex.app13828.recycler.adapter.chat

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13828.model.eventbus.chat.ChatMessageReceivedEvent
import com.ralvevex.app13828.recycler.holder.chat.ChatHistoryViewHolder

class ChatHistoryAdapter(private val menuController: MenuController) : RecyclerView.Adapter<ChatHistoryViewHolder>() {

    private val items: ArrayList<ChatConversationModel> = arrayListOf()

    /**
     * Returns the backing list itself, not a copy, so changes made through it skip adapter
     * notifications.
     */
    fun getConversations(): ArrayList<ChatConversationModel> {
        return items
    }

    /**
     * Replaces all conversations rather than appending, then redraws every row.
     */
    fun addAll(conversationModels: List<ChatConversationModel>) {
        items.clear()
        items.addAll(conversationModels)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatHistoryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(menuController.mainTemplate.conversationItemLayoutId, parent, false)
        return ChatHistoryViewHolder(view, menuController)
    }

    override fun onBindViewHolder(holder: ChatHistoryViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ChatHistoryViewHolder, position: Int, events: List<Any>) {
        // Payloads come from notifyItemChanged(position, event). Other payload types are ignored,
        // and several events are applied in order.
        if (events.isNotEmpty()) {
            val messages = events.filterIsInstance<ChatMessageReceivedEvent>()

            for (chatMessageReceived in messages) {
                holder.receiveNewMessage(chatMessageReceived.chatMessage)
            }

        } else {
            holder.bind(items[position])
        }
    }
}
