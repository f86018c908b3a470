/*
 * Shows a fixed list of drawer items, with each holder created by the menu controller's current
 * menu template, and only item counters change after construction.
 */
package com.ralvevex.app13828.recycler.adapter.drawer

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.DrawerItem
import com.ralvevex.app13828.model.settings.NavigationItem
import com.ralvevex.app13828.recycler.holder.drawer.BaseDrawerViewHolder

class DrawerAdapter(
    private val drawerItems : List<DrawerItem>,
    private val menuController: MenuController
) : RecyclerView.Adapter<BaseDrawerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseDrawerViewHolder {
        return menuController.menuTemplate.drawerViewHolder(menuController, parent)
    }

    override fun onBindViewHolder(holder: BaseDrawerViewHolder, position: Int) {
        holder.bind(drawerItems[position])
    }

    override fun getItemCount() = drawerItems.size

    fun updateItemCounter(itemType: NavigationItem.MenuType, counter: Int) {
        // first throws NoSuchElementException when no item has this type.
        val item = drawerItems.first { it.type == itemType }
        val position = drawerItems.indexOf(item)
        // The counter is stored on the shared item itself, then only that row is rebound.
        item.counter = counter
        notifyItemChanged(position)
    }
}
