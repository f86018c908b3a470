/*
 * Shows a drawer item in a row: bind sets the title, makes a click anywhere on the row run the
 * item's onClickedListener, and passes the badge work to showNotificationBadgeIfNeed. Each
 * subclass picks the row's color pair through getBackgroundColor and getTextColor, and brandColor
 * is kept for those overrides to use.
 */
package com.ralvevex.app13828.recycler.holder.drawer

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.DrawerItem
import com.ralvevex.app13828.view.NotificationBadgeView

abstract class BaseDrawerViewHolder(itemView: View, protected val brandColor: Int) : RecyclerView.ViewHolder(itemView) {

    private val drawerItemView: TextView = itemView.findViewById(R.id.item_text)
    private val notificationBadgeView: NotificationBadgeView = itemView.findViewById(R.id.notification_badge_view)

    open fun bind(drawerItem: DrawerItem) {
        val backgroundColor = getBackgroundColor()
        val textColor = getTextColor()
        // The background color goes in as the badge fill, so the badge matches the colors the
        // subclass chose.
        showNotificationBadgeIfNeed(drawerItem, backgroundColor, textColor, notificationBadgeView)
        drawerItemView.text = drawerItem.title
        // A new listener replaces the old one on each bind, so a recycled row never runs the
        // previous item's action.
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                drawerItem.onClickedListener.run()
            }
        })
    }

    abstract fun getBackgroundColor(): Int
    abstract fun getTextColor(): Int
}
