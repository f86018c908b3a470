/*
 * Base for drawer states that refresh the user profile. It toggles the log-out view's visibility
 * and forwards item counter updates to the drawer adapter.
 */
package com.ralvevex.app13828.activity.menu.drawerinitializer

import android.view.View

import com.ralvevex.app13828.model.settings.NavigationItem
import com.ralvevex.app13828.recycler.adapter.drawer.DrawerAdapter
import com.ralvevex.app13828.util.extension.android.visibleIf

abstract class BaseNavigationDrawerState(private val adapter: DrawerAdapter?, private val logOutView: View) {

    abstract fun refreshUserProfile()

    protected fun setLogOutVisibility(isVisible: Boolean) {
        logOutView.visibleIf(isVisible)
    }

    fun updateItemCounter(itemType: NavigationItem.MenuType, counter: Int) {
        // When no adapter was given, this does nothing.
        adapter?.updateItemCounter(itemType, counter)
    }
}
