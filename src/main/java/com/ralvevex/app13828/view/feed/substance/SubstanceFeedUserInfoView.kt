/*
 * Shows a feed post's user-info header in the substance style. A tap on the menu button opens a
 * popup from a fixed menu resource, where the actions shown depend on whether the post is the
 * current user's own.
 */
package com.ralvevex.app13828.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ralvevex.app13828.R
import com.ralvevex.app13828.util.showPopup
import com.ralvevex.app13828.view.feed.BaseFeedUserInfoView

class SubstanceFeedUserInfoView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseFeedUserInfoView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_user_info_substance_layout

    private val menuResource = R.menu.menu_item_feed_substance

    /**
     * Each triple is a menu item id, whether to show it and a third value that is always null
     * here. On your own post, edit and delete show and report is hidden; on anyone else's post it
     * is the reverse.
     */
    private fun menuItemsVisibility(): List<Triple<Int, Boolean, Any?>>  {
        return listOf(
                Triple(R.id.menu_item_report, !isMyFeed(), null),
                Triple(R.id.menu_item_edit, isMyFeed(), null),
                Triple(R.id.menu_item_delete, isMyFeed(), null)
        )
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            // The base click handling runs first. menuBtn is asserted non-null, so a layout
            // without a menu button throws on this tap.
            R.id.menu_button -> showPopup(menuResource, menuBtn!!, this, menuItemsVisibility())
        }
    }
}
