/*
 * Supplies the Blueberry drawer row for the menu by inflating its layout into the given parent.
 */
package com.ralvevex.app13828.model.template.blueberry

import android.view.ViewGroup

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app13828.recycler.holder.drawer.BlueberryDrawerViewHolder
import com.ralvevex.app13828.util.extension.android.inflate

class BlueberryMenuTemplate : AbstractMenuTemplate() {

    /**
     * Only the brand color is read from menuController; the holder gets no reference to the
     * controller itself.
     */
    override fun drawerViewHolder(menuController: MenuController, parent: ViewGroup): BlueberryDrawerViewHolder {
        return BlueberryDrawerViewHolder(parent.inflate(R.layout.item_blueberry_drawer), menuController.brandColor)
    }
}
