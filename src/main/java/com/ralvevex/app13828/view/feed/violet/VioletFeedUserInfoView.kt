/*
 * Supplies the violet feed header layout and opens a popup menu from the three-dots button, with
 * entries that depend on whether the feed is the user's own.
 */
package com.ralvevex.app13828.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.eventbus.feed.FeedDeleteEvent
import com.ralvevex.app13828.model.eventbus.feed.FeedEditEvent
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.showPopupWindow
import com.ralvevex.app13828.view.feed.BaseFeedUserInfoView
import org.greenrobot.eventbus.EventBus

class VioletFeedUserInfoView @JvmOverloads constructor(context: Context,
                                                       attrs: AttributeSet? = null,
                                                       defStyleAttr: Int = 0)
    : BaseFeedUserInfoView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_user_info_violet_layout

    private val threeDotsMenuView by view<View>(R.id.menu_button)

    /**
     * Each Triple holds a menu item id, a flag and a click action. Report is flagged only for
     * other users' feeds and navigates to the report screen with the feed id. Edit and delete are
     * flagged only for the user's own feed and post an event carrying feedModel on the default
     * EventBus.
     */
    private fun menuItemsVisibility(): List<Triple<Int, Boolean, () -> Unit>> {
        return listOf(
                Triple(R.id.menu_item_report, !isMyFeed(), {
                    menuController.navigationController.goFeedReport(feedModel.id)
                }),
                Triple(R.id.menu_item_edit, isMyFeed(), {
                    EventBus.getDefault().post(FeedEditEvent(feedModel))
                }),
                Triple(R.id.menu_item_delete, isMyFeed(), {
                    EventBus.getDefault().post(FeedDeleteEvent(feedModel))
                })
            )
    }


    /**
     * Base click handling runs first, and the popup layout is inflated anew on each menu button
     * click.
     */
    override fun onClick(view: View) {
        super.onClick(view)
        if (view.id == R.id.menu_button) {
            val popupView = View.inflate(context, R.layout.popup_menu_feed_violet, null)
            showPopupWindow(threeDotsMenuView, popupView, menuItemsVisibility())
        }
    }
}
