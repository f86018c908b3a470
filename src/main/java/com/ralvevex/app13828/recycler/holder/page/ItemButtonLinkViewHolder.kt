/*
 * Styles one section button through the main template, labels it, and opens its item's URL when
 * clicked. bind returns the button to the caller.
 */
package com.ralvevex.app13828.recycler.holder.page

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.addon.ButtonsItem
import com.ralvevex.app13828.util.openUrl

class ItemButtonLinkViewHolder(itemView: View, private val menuController: MenuController) : RecyclerView.ViewHolder(itemView) {

    private val button = itemView.findViewById<Button>(R.id.section_link_btn)

    fun bind(buttonsItem: ButtonsItem) : Button {
        menuController.mainTemplate.initButton(button, menuController)
        button.text = buttonsItem.name
        // Each bind replaces the previous click listener, so a recycled button opens only the
        // latest item's URL.
        button.setOnClickListener {
            button.context.openUrl(buttonsItem.url)
        }
        return button
    }
}
