/*
 * Holds the violet drawer's state, showing the logout view only when the account manager restores
 * a stored account.
 */
package com.ralvevex.app13828.activity.menu.drawerinitializer

import android.view.View

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.recycler.adapter.drawer.DrawerAdapter

class VioletNavigationDrawerState(adapter: DrawerAdapter?, logOutView: View, val menuController: MenuController): BaseNavigationDrawerState(adapter, logOutView) {

    override fun refreshUserProfile() {
        setLogOutVisibility(menuController.accountManager.restoreAccount() != null)
    }
}
