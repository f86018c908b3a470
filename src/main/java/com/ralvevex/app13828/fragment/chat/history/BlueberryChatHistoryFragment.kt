/*
 * A chat history screen variant built on a layout with a plain toolbar and a status bar view. Once
 * the base view setup has run, it styles both from the menu controller and tints the placeholder
 * with the brand color.
 */
package com.ralvevex.app13828.fragment.chat.history

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app13828.R
import com.ralvevex.app13828.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13828.util.extension.android.view

class BlueberryChatHistoryFragment : BaseChatHistoryFragment() {

    private val statusBar: View by view(R.id.status_bar)
    private val toolbar: Toolbar by view(R.id.toolbar)

    override val layoutRes = R.layout.fragment_blueberry_chat_history

    companion object {
        fun newInstance(): BlueberryChatHistoryFragment {
            return BlueberryChatHistoryFragment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        placeholder.setColor(menuController.brandColor)
    }

    /**
     * Writes the title straight into the toolbar; a null title is passed on as is.
     */
    override fun setTitle(title: String?) {
        toolbar.title = title
    }
}
