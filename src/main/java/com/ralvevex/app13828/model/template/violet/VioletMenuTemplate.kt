/*
 * Maps each navigation drawer entry to its violet icon and builds the violet drawer row holder.
 * Every icon property is a getter without a backing field that always returns the same drawable
 * id, and none returns null despite the Int? type.
 */
package com.ralvevex.app13828.model.template.violet

import android.view.ViewGroup

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app13828.recycler.holder.drawer.SubstanceDrawerViewHolder
import com.ralvevex.app13828.util.extension.android.inflate

class VioletMenuTemplate : AbstractMenuTemplate() {
    override val drawerFeedIcon: Int? get() {
        return R.drawable.ic_drawer_feed_violet
    }

    override val drawerShopIcon: Int? get() {
        return R.drawable.ic_drawer_shop_violet
    }

    override val drawerGalleryIcon: Int? get() {
        return R.drawable.ic_drawer_gallery_violet
    }

    override val drawerChatIcon: Int? get() {
        return R.drawable.ic_drawer_chat_violet
    }

    override val drawerMyProfileIcon: Int? get() {
        return R.drawable.ic_drawer_profile_violet
    }

    override val drawerAboutIcon: Int? get() {
        return R.drawable.ic_drawer_about_violet
    }

    override val drawerMySettingsIcon: Int? get() {
        return R.drawable.ic_drawer_settings_violet
    }

    override val drawerBookingIcon: Int? get() {
        return R.drawable.ic_drawer_booking_violet
    }

    /**
     * The addon entry uses the pages drawable rather than one named after addon.
     */
    override val drawerAddonIcon: Int? get() {
        return R.drawable.ic_drawer_pages_violet
    }

    override val drawerEventIcon: Int? get() {
        return R.drawable.ic_drawer_event_violet
    }

    override val drawerBackToAdminIcon: Int? get() {
        return R.drawable.ic_drawer_back_to_admin_violet
    }

    /**
     * The holder receives only menuController.brandColor, not the controller itself. Its row comes
     * from the violet drawer layout inflated against parent.
     */
    override fun drawerViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceDrawerViewHolder {
        return SubstanceDrawerViewHolder(parent.inflate(R.layout.item_violet_drawer), menuController.brandColor)
    }
}
