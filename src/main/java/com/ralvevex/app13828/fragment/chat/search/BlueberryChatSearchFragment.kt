/*
 * Blueberry-styled chat search screen: it supplies its own layout and sets the toolbar title
 * directly on the toolbar.
 */
package com.ralvevex.app13828.fragment.chat.search

import android.os.Bundle
import android.view.View
import com.ralvevex.app13828.R
import com.ralvevex.app13828.util.initEssentialStyleToolbarAndStatusBar

class BlueberryChatSearchFragment : BaseChatSearchFragment() {

    companion object {
        fun newInstance() = BlueberryChatSearchFragment()
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Toolbar and status bar are styled before super.onViewCreated. menuController is already
        // set in onAttach.
        val statusBar = view.findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        super.onViewCreated(view, savedInstanceState)
    }

    override val layoutResId: Int get() = R.layout.fragment_chat_search_blueberry
}
