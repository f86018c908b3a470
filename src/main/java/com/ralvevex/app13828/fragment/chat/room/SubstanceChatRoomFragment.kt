/*
 * A chat room screen variant whose title goes to a substance toolbar layout that wraps the base
 * toolbar. The factory stores the conversation in the arguments bundle. After the base view setup,
 * it pads the message field evenly from a dimension resource and collapses the substance toolbar.
 */
package com.ralvevex.app13828.fragment.chat.room

import android.os.Bundle
import android.view.View

import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app13828.util.initSubstanceToolbar
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.view.substance.SubstanceToolbarLayout

class SubstanceChatRoomFragment : BaseChatRoomFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    /**
     * Unlike the Blueberry variant, the title goes to the wrapper layout rather than to the inner
     * toolbar.
     */
    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override val layoutResId = R.layout.fragment_chat_room_substance

    companion object {
        fun newInstance(conversationData: ChatConversationData): SubstanceChatRoomFragment {
            val fragment = SubstanceChatRoomFragment()
            fragment.arguments = getChatConversationArgBundle(conversationData)
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEditTextPadding()
        // Runs after the padding and the base setup, so the screen starts with the substance
        // toolbar collapsed.
        substanceToolbar.collapseToolbar()
    }

    private fun initEditTextPadding() {
        // getDimensionPixelSize converts the dimension to whole pixels, so all four sides get the
        // same integer padding.
        val padding = resources.getDimensionPixelSize(R.dimen.substance_chat_room_edit_text_padding)
        messageEdit.setPadding(padding, padding, padding, padding)
    }
}
