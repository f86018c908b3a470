/*
 * A common open/closed switch, so callers can drive either side-menu implementation the same way.
 */
package com.ralvevex.app13828.activity.menu.navigationcontroller

interface SideMenu {
    var isMenuOpen: Boolean
}
