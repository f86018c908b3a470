/*
 * Adapts a drawer layout to the SideMenu interface. Reading isMenuOpen checks the drawer on its
 * start edge, and setting it opens or closes that drawer.
 */
package com.ralvevex.app13828.activity.menu.navigationcontroller

import android.view.Gravity
import com.ralvevex.app13828.view.navigationdrawer.AnimationSpeedDrawerLayout

class DrawerSideMenu(private val drawerLayout: AnimationSpeedDrawerLayout) : SideMenu {

    override var isMenuOpen: Boolean
        get() {
            return drawerLayout.isDrawerOpen(Gravity.START)
        }
        set(value) {
            if (value) {
                drawerLayout.openDrawer(Gravity.START)
            } else {
                drawerLayout.closeDrawer(Gravity.START)
            }
        }
}
