/*
 * Shows or hides the unread-count badge on a drawer row, and fills in its count and colors when it
 * is shown.
 */
package com.ralvevex.app13828.recycler.holder.drawer

import com.ralvevex.app13828.model.DrawerItem
import com.ralvevex.app13828.model.settings.NavigationItem
import com.ralvevex.app13828.util.extension.android.isVisible
import com.ralvevex.app13828.util.extension.android.visibleIf
import com.ralvevex.app13828.view.NotificationBadgeView

// The badge is shown only for the chat item while it has unread messages
fun showNotificationBadgeIfNeed(item: DrawerItem, brandColor: Int, textColor: Int,
                                notificationBadgeView: NotificationBadgeView) {
    val counter = item.counter
    // For example, CHAT with counter 3 shows the badge, while CHAT with counter 0 or any other
    // type hides it.
    notificationBadgeView.visibleIf(item.type === NavigationItem.MenuType.CHAT && counter > 0)
    // Count and colors are set only when the badge is shown, so a hidden badge is left as it was.
    if (notificationBadgeView.isVisible()) {
        notificationBadgeView.setNotificationCount(counter)
        notificationBadgeView.setBadgeColor(brandColor)
        notificationBadgeView.setTextColor(textColor)
    }
}
