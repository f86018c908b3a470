/*
 * Base for essential-style new-post screens: it sets a grey send icon, styles the toolbar and
 * status bar, shows titles on the toolbar and lists attachments horizontally.
 */
package com.ralvevex.app13828.fragment.feed.newpost

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.ralvevex.app13828.R
import com.ralvevex.app13828.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13828.util.extension.android.view

abstract class BaseEssentialStyleNewPostFragment : BaseNewPostFragment() {

    protected val statusBar by view<View>(R.id.statusBar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        sendImage.setImageResource(R.drawable.ic_send_grey)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        // Icon and toolbar styling run before the base setup, so a subclass that calls super first
        // finds both already done.
        super.onViewCreated(view, savedInstanceState)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun createLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }
}
