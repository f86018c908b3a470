/*
 * Builds a blueberry-styled news feed screen on top of the shared feed fragment. It supplies its
 * own layout, menu and vertical item spacing, and styles the toolbar and status bar. It shows a
 * brand-coloured new-post button, but only when the settings allow posting, and the button opens
 * the new post screen through the navigation controller.
 */
package com.ralvevex.app13828.fragment.feed.newsfeed

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.recycler.decoration.VerticalSpaceItemDecoration
import com.ralvevex.app13828.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.extension.android.visibleIf
import com.ralvevex.app13828.util.extension.android.colorizeBackgroundShape

import timber.log.Timber

class BlueberryNewsFeedFragment : BaseNewsFeedFragment() {

    private val statusBar: View by view(R.id.statusBar)
    private val newPostBtn: View by view(R.id.newPostButton)

    override val menuResource = R.menu.menu_blueberry_cart
    override val layoutResId = R.layout.fragment_news_feed_blueberry

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        // When posting is not allowed the button is hidden and left untinted, though its click
        // listener is still attached below.
        newPostBtn.visibleIf(presenter.canUserPostFeed())
        if (presenter.canUserPostFeed()) {
            newPostBtn.colorizeBackgroundShape(menuController.brandColor)
        }
        newPostBtn.setOnClickListener(::onNewPostClicked)
    }

    /**
     * Sets the given title directly on the toolbar.
     */
    override fun setToolbarTitle(title: String){
        toolbar.title = title
    }

    override fun itemDecoration(): RecyclerView.ItemDecoration
            = VerticalSpaceItemDecoration(context)

    private fun onNewPostClicked(v: View) {
        Timber.v(TAG, "onNewPostClicked")
        menuController.navigationController.goNewPost()
    }

    companion object {
        val TAG: String = BlueberryNewsFeedFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(): BlueberryNewsFeedFragment = BlueberryNewsFeedFragment()
    }
}
