/*
 * Wish row variant with a three-dots button that opens a popup menu. Choosing the delete item
 * posts a deletion event for the bound wish, and each bind makes the button visible.
 */
package com.ralvevex.app13828.recycler.holder.history.wish

import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.eventbus.profile.WishDeleteEvent
import com.ralvevex.app13828.model.history.WishModel
import com.ralvevex.app13828.util.extension.android.visible
import com.ralvevex.app13828.util.showPopup

import org.greenrobot.eventbus.EventBus

class SubstanceMyWishListViewHolder(root: View, menuController: MenuController) : BaseMyWishListViewHolder(root, menuController) {

    private val threeDotsMenuView: ImageView = root.findViewById(R.id.menu_button)

    init {
        // The popup is built on each tap from the menu resource, and the wishModel it deletes is
        // read at selection time, so it matches the latest bind.
        threeDotsMenuView.setOnClickListener { view ->
            showPopup(R.menu.menu_item_my_wish_substance, view,
                    PopupMenu.OnMenuItemClickListener {
                        if (it.itemId == R.id.menu_item_delete) {
                            EventBus.getDefault().post(WishDeleteEvent(wishModel))
                        }
                        // Returning false reports the menu click as not handled by this listener,
                        // for every item.
                        false
                    },
                    menuItemsVisibility())
        }
    }

    override fun initContent(model: WishModel) {
        super.initContent(model)
        // The button is made visible on every bind.
        threeDotsMenuView.visible()
    }

    /**
     * Each entry pairs a menu item id with values passed to showPopup; only the delete item is
     * listed, with true and null.
     */
    private fun menuItemsVisibility(): List<Triple<Int, Boolean, Int?>> {
        return listOf<Triple<Int, Boolean, Int?>>(
                Triple<Int, Boolean, Int?>(R.id.menu_item_delete, true, null)
        )
    }

}
