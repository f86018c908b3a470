/*
 * A chat room screen variant that shows its title in a plain toolbar and styles it together with a
 * status bar view. The factory puts the conversation into the arguments bundle, and after the base
 * view setup the message field gets its hint text.
 */
package com.ralvevex.app13828.fragment.chat.room

import android.os.Bundle
import android.view.View

import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app13828.util.initEssentialStyleToolbarAndStatusBar

class BlueberryChatRoomFragment : BaseChatRoomFragment() {

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun initToolbar() {
        // Finds the status bar in the created view on each call, and requireView throws if no view
        // exists yet.
        val statusBar = requireView().findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override val layoutResId = R.layout.fragment_chat_room_blueberry

    companion object {
        /**
         * The conversation travels in the arguments bundle, which the fragment framework restores
         * when it recreates the fragment.
         */
        fun newInstance(conversationData: ChatConversationData): BlueberryChatRoomFragment {
            val fragment = BlueberryChatRoomFragment()
            fragment.arguments = getChatConversationArgBundle(conversationData)
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initMessageEditText()
    }

    private fun initMessageEditText() {
        messageEdit.setHint(R.string.TYPE_MESSAGE_HERE)
    }
}
