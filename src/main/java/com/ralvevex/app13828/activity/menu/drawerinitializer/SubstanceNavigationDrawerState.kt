/*
 * Drawer state for the substance layout: on refresh it reads the stored account, shows the log-out
 * control only when one exists, and passes the account or its absence to the optional profile
 * view.
 */
package com.ralvevex.app13828.activity.menu.drawerinitializer

import android.view.View

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.account.acountmodel.Account
import com.ralvevex.app13828.recycler.adapter.drawer.DrawerAdapter
import com.ralvevex.app13828.view.substance.SubstanceDrawerUserProfileView

class SubstanceNavigationDrawerState(adapter: DrawerAdapter, private val userProfileView: SubstanceDrawerUserProfileView?, logOutView: View, val menuController: MenuController) : BaseNavigationDrawerState(adapter, logOutView) {

    override fun refreshUserProfile() {
        val account = menuController.accountManager.restoreAccount()
        setLogOutVisibility(account != null)
        setUserProfile(account)
    }

    private fun setUserProfile(account: Account?) {
        // A null profile view makes this a no-op; otherwise a stored account is displayed and a
        // missing one switches the view to its no-account display.
        userProfileView?.apply {
            account?.let {
                setUserAccount(it)
            } ?: setNoUserAccount()
        }
    }

}
