/*
 * Provides the base for templates that supply the navigation drawer. The optional icon ids default
 * to null, and only the subclass-supplied drawerViewHolder must be implemented.
 */
package com.ralvevex.app13828.model.template.abstracttemplate

import android.content.Context
import android.view.ViewGroup

import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.recycler.holder.drawer.BaseDrawerViewHolder

abstract class AbstractMenuTemplate {
    /**
     * Each open icon property defaults to null, so a subclass overrides only the icons it
     * provides.
     */
    @DrawableRes
    open val drawerMyProfileIcon: Int? = null

    @DrawableRes
    open val drawerMySettingsIcon: Int? = null

    @DrawableRes
    open val drawerFeedIcon: Int? = null

    @DrawableRes
    open val drawerChatIcon: Int? = null

    /**
     * Unlike its neighbours, this is neither open nor annotated, so it stays null for every
     * subclass.
     */
    val drawerTourIcon: Int? = null

    @DrawableRes
    open val drawerGalleryIcon: Int? = null

    @DrawableRes
    open val drawerShopIcon: Int? = null

    @DrawableRes
    open val drawerEventIcon: Int? = null

    @DrawableRes
    open val drawerAboutIcon: Int? = null

    @DrawableRes
    open val drawerBookingIcon: Int? = null

    @DrawableRes
    open val drawerBackToAdminIcon: Int? = null

    @DrawableRes
    open val drawerAddonIcon: Int? = null

    /**
     * The function is not open, so every subclass returns this same empty list.
     */
    fun getItemDecorations(context: Context): List<RecyclerView.ItemDecoration> {
        return listOf()
    }

    abstract fun drawerViewHolder(menuController: MenuController, parent: ViewGroup): BaseDrawerViewHolder

    /**
     * Final and returns 0 for every subclass.
     */
    @DrawableRes
    fun drawerIconId(): Int {
        return 0
    }
}
