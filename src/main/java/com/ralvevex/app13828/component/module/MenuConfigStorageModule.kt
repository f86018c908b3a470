/*
 * Provides one MenuConfigStorage that keeps the menu configuration and its navigation items as
 * Gson JSON strings in SharedPreferences, under two separate keys. store writes both keys and then
 * resets the ResettableLazyManager. The menuConfig and navigationItems properties are built by
 * resettableLazy blocks tied to that same manager, and disposeCache resets it as well. All three
 * lookup methods search navigationItems.
 */
package com.ralvevex.app13828.component.module

import android.content.SharedPreferences

import com.ralvevex.app13828.component.MenuConfigStorage
import com.ralvevex.app13828.model.settings.NavigationItem
import com.ralvevex.app13828.model.settings.menu.MenuConfig
import com.ralvevex.app13828.util.ListParameterizedType
import com.ralvevex.app13828.util.ResettableLazyManager
import com.ralvevex.app13828.util.resettableLazy
import com.google.gson.Gson

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class MenuConfigStorageModule {

    @Provides
    @Singleton
    internal fun provideMenuConfigStorage(sharedPreferences: SharedPreferences, gson: Gson): MenuConfigStorage {
        return object : MenuConfigStorage {
            private val resettableLazyManager = ResettableLazyManager()

            /**
             * The !! throws when nothing is stored under MENU_CONFIG_PREF, so callers should check
             * isValid first.
             */
            override val menuConfig: MenuConfig by resettableLazy(resettableLazyManager) {
                restoreJsonObject(MENU_CONFIG_PREF, MenuConfig::class.java)!!
            }
            /**
             * The decoded list is copied into a new MutableList, so the property type can be
             * mutable whatever list Gson returns.
             */
            override val navigationItems: MutableList<NavigationItem> by resettableLazy(resettableLazyManager) {
                mutableListOf<NavigationItem>().also {
                    it.addAll(restoreJsonList(NAVIGATION_ITEMS_PREF, NavigationItem::class.java))
                }
            }

            /**
             * This reads the preference directly instead of menuConfig, which avoids the !! throw.
             * Because of &&, navigationItems is only read once a config exists.
             */
            override fun isValid() = restoreJsonObject(MENU_CONFIG_PREF, MenuConfig::class.java) != null
                    && navigationItems.isNotEmpty()

            override fun store(menuConfig: MenuConfig) {
                storeJsonObject(menuConfig, MENU_CONFIG_PREF)
                // The items are saved under their own key as well as inside the config JSON, which
                // is where navigationItems is read from.
                storeJsonObject(menuConfig.navigationItems, NAVIGATION_ITEMS_PREF)
                // The reset follows both writes, so a rebuild after it decodes the values just
                // written.
                resettableLazyManager.reset()
            }

            override fun disposeCache() {
                resettableLazyManager.reset()
            }

            /**
             * first throws NoSuchElementException when no item has this type, while
             * findNavigationItemId returns null instead.
             */
            override fun findNavigationItemTitleByType(type: NavigationItem.MenuType): String {
                return navigationItems.first { it.type == type }.name
            }

            override fun findNavigationItemTitleById(itemId: Int): String {
                return navigationItems.first { it.itemId == itemId }.name
            }

            override fun findNavigationItemId(type: NavigationItem.MenuType): Int? {
                return navigationItems.firstOrNull { it.type == type }?.itemId
            }

            /**
             * apply() queues the write without waiting for it to reach disk.
             */
            private fun storeJsonObject(src: Any?, key: String) {
                val json = gson.toJson(src)
                sharedPreferences.edit().putString(key, json).apply()
            }

            private fun <T : Any> restoreJsonObject(key: String, classOfT: Class<T>): T? {
                val json = sharedPreferences.getString(key, null)
                return gson.fromJson(json, classOfT)
            }

            private fun <T : Any> restoreJsonList(key: String, classOfT: Class<T>): List<T> {
                val json = sharedPreferences.getString(key, "")
                // This gives Gson a list type, since a Class alone carries no element type.
                val type = ListParameterizedType(classOfT)
                return gson.fromJson(json, type)
            }
        }
    }

    companion object {
        private const val MENU_CONFIG_PREF = "MENU_CONFIG_PREF"
        private const val NAVIGATION_ITEMS_PREF = "NAVIGATION_ITEMS_PREF"
    }
}
