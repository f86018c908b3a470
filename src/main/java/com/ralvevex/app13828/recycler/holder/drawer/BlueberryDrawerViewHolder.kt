/*
 * Drawer row style with the brand color as the background and white text, which gives a
 * brand-filled badge with white digits.
 */
package com.ralvevex.app13828.recycler.holder.drawer

import android.graphics.Color
import android.view.View

class BlueberryDrawerViewHolder(itemView: View, brandColor: Int) : BaseDrawerViewHolder(
        itemView, brandColor) {

    override fun getBackgroundColor() = brandColor
    override fun getTextColor() = Color.WHITE
}
