/*
 * Shows the news feed with the substance styling by filling in BaseNewsFeedFragment's layout,
 * menu, title and divider hooks. After the base view setup, it joins the SubstanceToolbarLayout to
 * the base toolbar through menuController and paints the list white. The app settings decide
 * whether the add-post menu item is visible, and tapping it opens the new post screen.
 */
package com.ralvevex.app13828.fragment.feed.newsfeed

import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.recyclerview.widget.DividerItemDecoration

import com.ralvevex.app13828.R
import com.ralvevex.app13828.util.initSubstanceToolbar
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.view.substance.SubstanceToolbarLayout

import timber.log.Timber

class SubstanceNewsFeedFragment : BaseNewsFeedFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    override val layoutResId: Int = R.layout.fragment_news_feed_substance

    override val menuResource: Int = R.menu.menu_feed_substance

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Kept after super.onViewCreated so the base setup has run before the substance toolbar is
        // wired to the base toolbar.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        recycler.setBackgroundColor(Color.WHITE)
    }

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun itemDecoration(): DividerItemDecoration {
        // context!! throws if the fragment is not attached to a context when the divider is built.
        val decoration = DividerItemDecoration(context!!, DividerItemDecoration.VERTICAL)
        decoration.setDrawable(context!!.resources.getDrawable(R.drawable.recycler_substance_feed_line_divider))
        return decoration
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val item = menu.findItem(R.id.menu_item_add_feed)
        hidePostFeedIfNeed(item)
    }

    private fun hidePostFeedIfNeed(item: MenuItem) {
        // Re-evaluated on every menu preparation, so a change to canUserPostFeed shows up the next
        // time the menu is prepared.
        item.isVisible = menuController.appConfigStorage.appSettings.canUserPostFeed
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_item_add_feed) {
            Timber.v(TAG, "onNewPostClicked")
            menuController.navigationController.goNewPost()
        }
        // No true is returned for the add-feed item; the result always comes from super, even
        // after navigating.
        return super.onOptionsItemSelected(item)
    }

    companion object {
        val TAG: String = SubstanceNewsFeedFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(): SubstanceNewsFeedFragment = SubstanceNewsFeedFragment()
    }
}
