/*
 * Drawer state for this menu style, where refreshing the profile only toggles the logout view.
 */
package com.ralvevex.app13828.activity.menu.drawerinitializer

import android.view.View

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.recycler.adapter.drawer.DrawerAdapter

class BlueberryNavigationDrawerState(adapter: DrawerAdapter, logOutView: View,
                                      val menuController: MenuController)
    : BaseNavigationDrawerState(adapter, logOutView) {

    override fun refreshUserProfile() {
        // The logout view is shown only while an account exists.
        setLogOutVisibility(menuController.accountManager.isAccountExist())
    }
}
