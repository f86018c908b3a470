/*
 * Supplies the Substance drawer: a view holder factory for drawer rows and one icon resource per
 * drawer section. Each icon is a computed property that returns a fixed drawable id on every read;
 * although typed Int?, none of them returns null here.
 */
package com.ralvevex.app13828.model.template.substance

import android.view.ViewGroup

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app13828.recycler.holder.drawer.SubstanceDrawerViewHolder
import com.ralvevex.app13828.util.extension.android.inflate

class SubstanceMenuTemplate : AbstractMenuTemplate() {

    /**
     * Only the brand color is taken from the MenuController; the controller itself is not passed
     * to the holder, unlike in the booking template's holders.
     */
    override fun drawerViewHolder(menuController: MenuController, parent: ViewGroup) : SubstanceDrawerViewHolder {
        return SubstanceDrawerViewHolder(
                parent.inflate(R.layout.item_substance_drawer), menuController.brandColor)
    }

    override val drawerBackToAdminIcon: Int? get() {
        return R.drawable.ic_substance_drawer_back_to_admin
    }

    override val drawerFeedIcon: Int? get() {
        return R.drawable.ic_substance_drawer_feed
    }

    override val drawerShopIcon: Int? get() {
        return R.drawable.ic_substance_drawer_shop
    }

    override val drawerGalleryIcon: Int? get() {
        return R.drawable.ic_substance_drawer_gallery
    }

    override val drawerChatIcon: Int? get() {
        return R.drawable.ic_substance_drawer_chat
    }

    override val drawerAboutIcon: Int? get() {
        return R.drawable.ic_substance_drawer_about
    }

    override val drawerBookingIcon: Int? get() {
        return R.drawable.ic_substance_drawer_booking
    }

    override val drawerAddonIcon: Int? get() {
        return R.drawable.ic_substance_drawer_addons
    }

    /**
     * Its resource name puts substance at the end, unlike the other drawer icons here.
     */
    override val drawerEventIcon: Int? get() {
        return R.drawable.ic_drawer_events_substance
    }

}
