/*
 * Shows chat search results in a RecyclerView: conversation models, new-user conversation models
 * and a delimiter row. Each model's viewType picks a layout from the menu controller's main
 * template, and a null list entry stands for the delimiter. The two add...List methods replace the
 * list, the pagination methods append to it, and the shared listener goes to both conversation and
 * user holders.
 */
package com.ralvevex.app13828.recycler.adapter.chat

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.chat.search.BaseChatSearchModel
import com.ralvevex.app13828.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13828.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app13828.recycler.holder.chat.ChatSearchConversationViewHolder
import com.ralvevex.app13828.recycler.holder.chat.ChatSearchDelimeterViewHolder
import com.ralvevex.app13828.recycler.holder.chat.ChatSearchUserViewHolder

import timber.log.Timber

class ChatSearchAdapter(val menuController: MenuController,
                        private val onSendMessageClickListener: OnSendMessageClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Values a model's viewType is compared against. Any view type outside 0 to 2 makes
         * onCreateViewHolder throw.
         */
        const val CONVERSATION_VIEW_TYPE = 0
        const val USER_VIEW_TYPE = 1
        private const val DELIMETER_VIEW_TYPE = 2
    }

    /**
     * Nullable because null marks the delimiter row; getItemViewType maps it to
     * DELIMETER_VIEW_TYPE and onBindViewHolder binds nothing for it.
     */
    private val chatSearchModels: MutableList<BaseChatSearchModel?> = mutableListOf()

    fun addChatConversationList(chatConversations: List<ChatConversationModel>) {
        Timber.d("ChatSearchAdapter add all")
        chatSearchModels.clear()
        chatSearchModels.addAll(chatConversations)
        notifyDataSetChanged()
    }

    fun addUserConversationList(userConversations: List<NewUserConversationModel>) {
        Timber.d("addUserConversationList")
        chatSearchModels.clear()
        chatSearchModels.addAll(userConversations)
        notifyDataSetChanged()
    }

    /**
     * Appends a page without clearing, so earlier results and any delimiter stay in place.
     */
    fun addUserPaginationList(userConversationModels: List<NewUserConversationModel>) {
        Timber.d("addUserPaginationList")
        chatSearchModels.addAll(userConversationModels)
        notifyDataSetChanged()
    }

    fun addConversationPaginationList(chatConversations: List<ChatConversationModel>) {
        Timber.d("addConversationPaginationList")
        chatSearchModels.addAll(chatConversations)
        notifyDataSetChanged()
    }

    /**
     * Adds a null at the end only if none is present, so repeated calls leave one delimiter until
     * a replacing call clears the list. It does not notify; the row appears on the next notifying
     * call. For example, users, then addDelimeter, then addConversationPaginationList gives users,
     * delimiter, conversations.
     */
    fun addDelimeter() {
        Timber.d("addDelimeter")
        if (!chatSearchModels.contains(null)) {
            chatSearchModels.add(null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            CONVERSATION_VIEW_TYPE -> {
                val view = inflater.inflate(menuController.mainTemplate.chatSearchConversationItemLayoutId, parent, false)
                ChatSearchConversationViewHolder(view, menuController, onSendMessageClickListener)
            }
            USER_VIEW_TYPE -> {
                val view = inflater.inflate(menuController.mainTemplate.chatSearchUserItemLayoutId, parent, false)
                ChatSearchUserViewHolder(view, menuController, onSendMessageClickListener)
            }
            DELIMETER_VIEW_TYPE -> {
                val view = inflater.inflate(menuController.mainTemplate.chatSearchDelimiterLayoutId, parent, false)
                ChatSearchDelimeterViewHolder(view)
            }
            else -> {
                // Reached when getItemViewType returns a value other than 0, 1 or 2.
                throw IllegalArgumentException("View type not found")
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewType = holder.itemViewType
        val model = chatSearchModels[position]

        // The holder and model casts rely on each model's viewType matching its class; a mismatch
        // throws ClassCastException.
        if (itemViewType == CONVERSATION_VIEW_TYPE) {
            val holderConversation = holder as ChatSearchConversationViewHolder
            holderConversation.bind(model as ChatConversationModel)
        } else if (itemViewType == USER_VIEW_TYPE) {
            val holderUser = holder as ChatSearchUserViewHolder
            holderUser.bind(model as NewUserConversationModel)
        }
    }

    override fun getItemViewType(position: Int): Int {
        val model = chatSearchModels[position]
        return model?.viewType ?: DELIMETER_VIEW_TYPE
    }

    override fun getItemCount(): Int {
        return chatSearchModels.size
    }

    interface OnSendMessageClickListener {

        fun onCreateConversationClicked(chatConversation: NewUserConversationModel)

        fun onOpenConversationClicked(chatConversation: ChatConversationModel)
    }
}
