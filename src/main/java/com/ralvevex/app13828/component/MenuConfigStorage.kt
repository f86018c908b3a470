/*
 * Contract for the cached menu configuration. store fills it from a MenuConfig, disposeCache drops
 * it, and the finders map menu types and item ids to titles or ids.
 */
package com.ralvevex.app13828.component

import com.ralvevex.app13828.model.settings.NavigationItem
import com.ralvevex.app13828.model.settings.menu.MenuConfig

interface MenuConfigStorage {
    val menuConfig: MenuConfig
    val navigationItems: List<NavigationItem>
    fun findNavigationItemTitleByType(type: NavigationItem.MenuType): String
    fun findNavigationItemTitleById(itemId: Int): String
    /**
     * Returns null when no navigation item of that type exists.
     */
    fun findNavigationItemId(type: NavigationItem.MenuType): Int?
    fun isValid(): Boolean
    fun store(menuConfig: MenuConfig)
    fun disposeCache()
}
