/*
 * Drawer row style with a white background, brand-colored text and the item's icon; the base bind
 * runs first, then the icon is set.
 */
package com.ralvevex.app13828.recycler.holder.drawer

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.DrawerItem

class SubstanceDrawerViewHolder(itemView: View, brandColor: Int) : BaseDrawerViewHolder(itemView, brandColor) {

    private val iconView: ImageView = itemView.findViewById(R.id.icon)

    override fun getBackgroundColor() = Color.WHITE
    override fun getTextColor() = brandColor

    override fun bind(drawerItem: DrawerItem) {
        super.bind(drawerItem)
        // Items bound here must carry an iconId; the !! throws a NullPointerException when it is
        // null.
        iconView.setImageResource(drawerItem.iconId!!)
    }
}
