/*
 * Binds one ButtonsItem into a tappable link row. The label comes from the item's name, and both
 * the text and its start drawable take the color parsed from the menu config held by the
 * MenuController. A tap opens the item's url through the context.
 */
package com.ralvevex.app13828.recycler.holder.page

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.addon.ButtonsItem
import com.ralvevex.app13828.util.extension.android.colorizeDrawable
import com.ralvevex.app13828.util.openUrl

class ItemTextLinkViewHolder(view: View, private val menuController: MenuController) : RecyclerView.ViewHolder(view) {

    private val textLink: TextView = view.findViewById(R.id.section_link_tv)

    fun bind(buttonsItem: ButtonsItem) = with(itemView) {
        // The config is read on every bind, so a changed menu color shows up the next time the row
        // is rebound.
        val config = menuController.menuConfigStorage.menuConfig
        val color = config.parsedColor()
        textLink.apply {
            // Tint the leading compound drawable with the menu color
            val drawable = compoundDrawablesRelative.get(0)
            drawable.colorizeDrawable(color)
            setTextColor(color)
            text = buttonsItem.name
            // The listener captures this buttonsItem, so rebinding replaces it with one for the
            // new item's url.
            setOnClickListener {
                context.openUrl(buttonsItem.url)
            }
        }
    }
}
