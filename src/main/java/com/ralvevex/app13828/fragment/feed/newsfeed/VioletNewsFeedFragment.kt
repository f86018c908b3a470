/*
 * Shows the news feed with the violet styling by filling in BaseNewsFeedFragment's layout, menu,
 * title and divider hooks. After the base view setup, it styles the base toolbar and a separate
 * status bar view through menuController and paints the list white. Its menu handling matches the
 * substance variant: the app settings decide whether the add-post item is visible, and a tap opens
 * the new post screen.
 */
package com.ralvevex.app13828.fragment.feed.newsfeed

import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app13828.util.initVioletToolbarAndStatusBar
import com.ralvevex.app13828.util.extension.android.view

import timber.log.Timber

class VioletNewsFeedFragment : BaseNewsFeedFragment() {

    private val statusBar: View by view(R.id.view_status_bar)

    override val layoutResId: Int = R.layout.fragment_news_feed_violet

    override val menuResource: Int = R.menu.menu_feed_violet

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initVioletToolbarAndStatusBar(menuController, toolbar, statusBar)
        recycler.setBackgroundColor(Color.WHITE)
    }

    override fun setToolbarTitle(title: String) {
        // Unlike the substance variant, the title goes straight to the base toolbar.
        toolbar.title = title
    }

    override fun itemDecoration(): RecyclerView.ItemDecoration {
        // context!! throws if the fragment is not attached when the divider is built.
        val drawable = ContextCompat.getDrawable(context!!, R.drawable.divider_feed_violet)
        return LineDividerItemDecorator(drawable)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val item = menu.findItem(R.id.menu_item_add_feed)
        hidePostFeedIfNeed(item)
    }

    private fun hidePostFeedIfNeed(item: MenuItem) {
        item.isVisible = menuController.appConfigStorage.appSettings.canUserPostFeed
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_item_add_feed) {
            Timber.v(TAG, "onNewPostClicked")
            menuController.navigationController.goNewPost()
        }
        // The result always comes from super, even after the add-feed item has opened the new post
        // screen.
        return super.onOptionsItemSelected(item)
    }

    companion object {
        val TAG: String = VioletNewsFeedFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(): VioletNewsFeedFragment = VioletNewsFeedFragment()
    }

}
