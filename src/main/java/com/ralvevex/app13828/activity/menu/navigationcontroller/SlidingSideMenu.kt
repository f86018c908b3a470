/*
 * Adapts a SlidingRootNav to SideMenu. isMenuOpen reads its opened flag, and setting true or false
 * calls openMenu or closeMenu.
 */
package com.ralvevex.app13828.activity.menu.navigationcontroller

import com.yarolegovich.slidingrootnav.SlidingRootNav

class SlidingSideMenu(private val slidingRootNav: SlidingRootNav) : SideMenu {
    override var isMenuOpen: Boolean
        get() {
            return slidingRootNav.isMenuOpened
        }
        set(value) {
            if (value) {
                slidingRootNav.openMenu()
            } else {
                slidingRootNav.closeMenu()
            }
        }
}
