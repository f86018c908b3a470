/*
 * An own-message row in which tapping the message selects it and shows an edit menu button. The
 * adapter passes the selection state in as isSelected, and bind uses it to show or hide the
 * button. Taps on the text or the root call selectMessage, which reports either a deselect or this
 * row's position. The edit click hides the button and then reports the edit.
 */
package com.ralvevex.app13828.recycler.holder.chat.message.mymessage

import android.view.View
import android.widget.ImageView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.fragment.chat.room.BackgroundType
import com.ralvevex.app13828.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13828.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13828.util.extension.android.gone
import com.ralvevex.app13828.util.extension.android.isVisible
import com.ralvevex.app13828.util.extension.android.visibleIf
import com.ralvevex.app13828.view.substance.SubstanceMenuView

class SubstanceMyMessageViewHolder(root: View, menuController: MenuController,
                                   onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
    : BaseMyMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val userLogoIv: ImageView = root.findViewById(R.id.user_logo)
    private val editMessageBtn: SubstanceMenuView = root.findViewById(R.id.edit_message_button)

    override fun bind(model: ChatMessage, backgroundType: BackgroundType, isSelected: Boolean) {
        super.bind(model, backgroundType, isSelected)
        menuController.imageDownloader.downloadArtyGeekImage(userLogoIv, model.owner.imageName, R.drawable.placeholder_user_image)

        // Only a selected row shows the edit button. Its text and icon are set again on every
        // bind.
        editMessageBtn.visibleIf(isSelected)
        with(editMessageBtn) {
            setText(R.string.EDIT)
            setIcon(R.drawable.ic_edit_substance)
        }
    }

    override fun initListeners(chatMessage: ChatMessage) {
        super.initListeners(chatMessage)
        // Both the text and the whole row are tappable, so a tap anywhere on the row toggles
        // selection.
        messageTv.setOnClickListener { selectMessage() }
        root.setOnClickListener { selectMessage() }

        editMessageBtn.setOnClickListener {
            // The button is hidden at once, so a later tap on this row reports its position
            // instead of -1.
            editMessageBtn.gone()
            onMessageItemClicked.editMessage(chatMessage, adapterPosition)
        }
    }

    private fun selectMessage() {
        // The visible button marks the row as selected. A selected row at position 4 sends -1 to
        // clear the selection, while an unselected row at position 4 sends 4.
        onMessageItemClicked.selectMessage(if (editMessageBtn.isVisible()) -1 else adapterPosition)
    }
}
