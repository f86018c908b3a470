/*
 * Builds the navigation menu for an activity that also implements MenuController, wiring the
 * menu's RecyclerView, hide icon, settings row and logout row. The edge-swipe drawer is locked
 * closed, and menu closing goes through the SlidingRootNav. Menu rows come from the stored
 * navigation items, each paired with an icon picked by its MenuType ordinal and a runnable from
 * the navigation controller. The result is a drawer state holding the adapter and logout row, with
 * logout visibility already set from the account state.
 */
package com.ralvevex.app13828.activity.menu.drawerinitializer

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.DrawerItem
import com.ralvevex.app13828.model.settings.NavigationItem
import com.ralvevex.app13828.recycler.adapter.drawer.DrawerAdapter
import com.ralvevex.app13828.view.navigationdrawer.AnimationSpeedDrawerLayout
import com.yarolegovich.slidingrootnav.SlidingRootNav

import timber.log.Timber

object BlueberryNavigationDrawerInitializer {

    fun init(activity: Activity, drawer: AnimationSpeedDrawerLayout, slidingRoot: SlidingRootNav): BaseNavigationDrawerState {
        // The cast throws ClassCastException unless the activity implements MenuController.
        return initNavigationDrawer(activity, activity as MenuController, drawer, slidingRoot)
    }

    private fun initNavigationDrawer(activity: Activity, menuController: MenuController, drawer: AnimationSpeedDrawerLayout, slidingRoot: SlidingRootNav): BaseNavigationDrawerState {
        Timber.d("initNavigationDrawer")
        val menuTemplate = menuController.menuTemplate
        // Locking the START drawer closed stops it from being opened by a swipe.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START)
        drawer.resetAnimationDuration()

        val recyclerView = activity.findViewById<RecyclerView>(R.id.navigation_recycler)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        // In a left-to-right layout the scrollbar sits on the left, and in a right-to-left layout
        // on the right.
        recyclerView.verticalScrollbarPosition = getScrollBarPosition(activity)

        for (decoration in menuTemplate.getItemDecorations(activity)) {
            recyclerView.addItemDecoration(decoration)
        }

        // Indexed by NavigationItem.MenuType ordinal
        val menuTypeIcons = arrayOf(
                menuTemplate.drawerFeedIcon,
                menuTemplate.drawerShopIcon,
                menuTemplate.drawerMyProfileIcon,
                menuTemplate.drawerAboutIcon,
                menuTemplate.drawerGalleryIcon,
                menuTemplate.drawerChatIcon,
                menuTemplate.drawerMySettingsIcon,
                menuTemplate.drawerBookingIcon,
                menuTemplate.drawerEventIcon,
                menuTemplate.drawerTourIcon,
                menuTemplate.drawerAddonIcon)
        // This array must keep one entry per MenuType constant in declaration order, because
        // createDataList looks icons up by ordinal. An enum with more constants than entries would
        // throw ArrayIndexOutOfBoundsException.
        val data = createDataList(activity, menuController, menuTypeIcons)
        val drawerAdapter = DrawerAdapter(data, menuController)
        recyclerView.adapter = drawerAdapter

        activity.findViewById<ImageView>(R.id.drawer_hide_icon).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                slidingRoot.closeMenu()
            }
        })

        val settingsContainer = activity.findViewById<LinearLayout>(R.id.settings_container)
        val settingsItemId = menuController.menuConfigStorage.findNavigationItemId(NavigationItem.MenuType.MY_SETTINGS)
        // Without a stored MY_SETTINGS item the settings row is removed from layout entirely.
        if (settingsItemId == null) {
            settingsContainer.visibility = View.GONE
        } else {
            settingsContainer.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    Timber.d("onSettingsClick")
                    // The same item id found above is captured here, so the click opens the
                    // configured settings entry.
                    menuController.navigationController.getDrawerRunnables(NavigationItem.MenuType.MY_SETTINGS, settingsItemId, true).run()
                }
            })
        }

        val logoutContainer = activity.findViewById<LinearLayout>(R.id.logout_container)
        logoutContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                Timber.d("onLogoutClick")
                // The menu closes first, then the session is logged out, then the home page is
                // shown.
                slidingRoot.closeMenu()
                menuController.navigationController.goLogOut()
                menuController.navigationController.goHomePage()
            }
        })

        val drawerState = BlueberryNavigationDrawerState(drawerAdapter, logoutContainer, menuController)
        // The logout row's initial visibility is set here, before the state is returned.
        drawerState.refreshUserProfile()
        return drawerState
    }

    private fun createDataList(activity: Activity, menuController: MenuController, menuTypeIcons: Array<Int?>): List<DrawerItem> {
        val items = ArrayList<DrawerItem>()
        // When an app id is stored, the back-to-admin row comes first. It has no menu type, ids of
        // -1, and a runnable that clears the cache and then finishes the activity.
        if (menuController.appIdStorage.isStored()) {
            items.add(DrawerItem(
                    menuController.menuTemplate.drawerBackToAdminIcon,
                    activity.getString(R.string.BACK_TO_ADMIN),
                    null,
                    -1,
                    -1,
                    Runnable {
                        menuController.disposeCache()
                        activity.finish()
                    }))
        }

        // The destructuring relies on NavigationItem's first three components being type, name and
        // id.
        for ((type, name, id) in menuController.menuConfigStorage.navigationItems) {
            if (type == NavigationItem.MenuType.MY_SETTINGS) {
                // MY_SETTINGS is left out because the separate settings row in the layout handles
                // it.
                continue
            }
            val icon = menuTypeIcons[type.ordinal]
            // Every row receives the same unread counter value, which is read fresh on each pass.
            val messagesCounter = menuController.unreadMessagesConfig.unreadCounter
            val runnable = menuController.navigationController.getDrawerRunnables(type, id, true)
            items.add(DrawerItem(icon, name, type, id, messagesCounter, runnable))
        }
        return items
    }

    private fun getScrollBarPosition(activity: Activity): Int {
        val config = activity.resources.configuration
        val layoutDirection = config.layoutDirection
        return if (layoutDirection == View.LAYOUT_DIRECTION_RTL) View.SCROLLBAR_POSITION_RIGHT else View.SCROLLBAR_POSITION_LEFT
    }
}
