/*
 * Sets up the substance-style navigation drawer for an activity that must also be its
 * MenuController, and returns the state object used later to refresh the account area. Setup runs
 * in one pass: it styles and widens the drawer container, attaches a slide listener that scales
 * the page content, and inflates the drawer layout into the container. It then wires the profile,
 * log-out, hide and settings buttons and fills the navigation list from the stored menu
 * configuration. Click handlers run Runnables from the navigation controller or end the session,
 * and the returned state shares the adapter, profile view and log-out view with them.
 */
package com.ralvevex.app13828.activity.menu.drawerinitializer

import android.app.Activity
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.DrawerItem
import com.ralvevex.app13828.model.settings.NavigationItem
import com.ralvevex.app13828.model.settings.brandgradient.colors
import com.ralvevex.app13828.recycler.adapter.drawer.DrawerAdapter
import com.ralvevex.app13828.util.dp2px
import com.ralvevex.app13828.util.extension.android.hideKeyboard
import com.ralvevex.app13828.view.navigationdrawer.AnimationSpeedDrawerLayout
import com.ralvevex.app13828.view.substance.SubstanceDrawerUserProfileView

import timber.log.Timber

object SubstanceNavigationDrawerInitializer {

    /**
     * Width in dp by which the full-width drawer container is pulled past its start edge through a
     * negative margin.
     */
    private const val NAVIGATION_CONTENT_MARGIN_DP = 64f
    /**
     * Content scale reached when the drawer is fully open; the slide listener interpolates from
     * 1.0 at offset 0 to this value at offset 1.
     */
    private const val CONTENT_MENU_SCALE_FACTOR = 1.03f

    fun init(activity: Activity,
             drawer: AnimationSpeedDrawerLayout,
             drawerContainer: LinearLayout,
             fragmentContainer: View): BaseNavigationDrawerState {
        // The cast throws ClassCastException unless the activity implements MenuController.
        return init(activity, activity as MenuController, drawer, drawerContainer, fragmentContainer)
    }

    private fun init(activity: Activity,
                     menuController: MenuController,
                     drawer: AnimationSpeedDrawerLayout,
                     drawerContainer: LinearLayout,
                     fragmentContainer: View): BaseNavigationDrawerState {
        Timber.d("init")
        val resources = drawerContainer.resources
        // The gradient runs left to right over the brand colours supplied by the menu controller.
        drawerContainer.background = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                menuController.brandGradient.colors())

        (drawerContainer.layoutParams as AnimationSpeedDrawerLayout.LayoutParams).apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            // The dp value is converted to pixels and negated, so the container's start edge moves
            // outward while its width fills the parent; assigning the params back makes the view
            // lay out again.
            marginStart = -dp2px(resources, NAVIGATION_CONTENT_MARGIN_DP)
        }.also {
            drawerContainer.layoutParams = it
        }

        drawer.addDrawerListener(object : AnimationSpeedDrawerLayout.SimpleDrawerListener() {

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                // Enlarges the content while the drawer opens
                (1.0f - (1.0f - CONTENT_MENU_SCALE_FACTOR) * slideOffset).let {
                    fragmentContainer.scaleX = it
                    fragmentContainer.scaleY = it
                }
                // This runs on every slide event, so the keyboard is dismissed as soon as the
                // drawer starts moving.
                activity.hideKeyboard()
            }

        })
        drawer.resetAnimationDuration()

        // With attachToRoot true, inflate returns the root, so viewHeader is drawerContainer
        // itself and later lookups on either view search the same tree.
        val viewHeader = LayoutInflater.from(activity).inflate(R.layout.content_navigation_drawer_substance, drawerContainer, true)

        val userProfileButton = viewHeader.findViewById<SubstanceDrawerUserProfileView>(R.id.user_profile)
        // The profile view is only shown and made clickable when the menu config allows a profile;
        // the !! below requires a MY_ACCOUNT navigation item to exist at click time, or it throws.
        if (menuController.menuConfigStorage.menuConfig.isProfileAvailable) {
            userProfileButton.visibility = View.VISIBLE
            userProfileButton.setMenuController(menuController)
            userProfileButton.setOnClickListener({
                menuController.navigationController
                        .getDrawerRunnables(
                                NavigationItem.MenuType.MY_ACCOUNT,
                                menuController.menuConfigStorage.findNavigationItemId(NavigationItem.MenuType.MY_ACCOUNT)!!,
                                true
                        ).run()
            })
        }

        // This same view is handed to the returned state together with the adapter and profile
        // view.
        val logOutButton = drawerContainer.findViewById<View>(R.id.log_out_button).apply {
            setOnClickListener({
                LoggedUserSessionHelper.logOutUser(menuController.accountManager)
            })
        }

        val navigationRecycler = viewHeader.findViewById<RecyclerView>(R.id.navigation_recycler).apply {
            // Fixed size tells the RecyclerView that adapter content changes do not alter its own
            // size.
            setHasFixedSize(true)
        }
        val layoutManager = LinearLayoutManager(activity)
        navigationRecycler.setLayoutManager(layoutManager)

        val drawerItems = ArrayList<DrawerItem>()
        val navigationItems = menuController.menuConfigStorage.navigationItems
        val template = menuController.menuTemplate
        // Icons are indexed by MenuType ordinal, so this order must follow the enum's declaration
        // order; an ordinal above 10 throws ArrayIndexOutOfBoundsException, and a null entry
        // yields a DrawerItem with a null icon.
        val iconIds = arrayOf<Int?>(
                template.drawerFeedIcon,
                template.drawerShopIcon,
                template.drawerMyProfileIcon,
                template.drawerAboutIcon,
                template.drawerGalleryIcon,
                template.drawerChatIcon,
                template.drawerMySettingsIcon,
                template.drawerBookingIcon,
                template.drawerEventIcon,
                template.drawerTourIcon,
                template.drawerAddonIcon
        )
        // When an app id is stored, a back-to-admin entry goes first in the list; it has no menu
        // type, uses -1 for id and counter, and its action clears the controller's cache and
        // finishes the activity.
        if (menuController.appIdStorage.isStored) {
            drawerItems.add(
                    DrawerItem(
                            template.drawerBackToAdminIcon,
                            resources.getString(R.string.BACK_TO_ADMIN), null, -1, -1,
                            object : Runnable {
                                override fun run() {
                                    menuController.disposeCache()
                                    activity.finish()
                                }
                            }
                    )
            )
        }
        for (item in navigationItems) {
            // Destructures the first three components of the item: menu type, title and menu id.
            val (menuType, title, menuId) = item
            // Settings and account have their own buttons in this drawer, so they are left out of
            // the list.
            if (menuType == NavigationItem.MenuType.MY_SETTINGS || menuType == NavigationItem.MenuType.MY_ACCOUNT) {
                continue
            }
            // Each item gets the same unread counter value read at setup time and a Runnable built
            // now for its type and id.
            val drawerItem = DrawerItem(
                    iconIds[menuType.ordinal],
                    title,
                    menuType,
                    menuId,
                    menuController.unreadMessagesConfig.getUnreadCounter(),
                    menuController.navigationController.getDrawerRunnables(menuType, menuId, true)
            )

            drawerItems.add(drawerItem)
        }
        val navigationDrawerAdapter = DrawerAdapter(drawerItems, menuController)

        navigationRecycler.adapter = navigationDrawerAdapter

        drawerContainer.findViewById<ImageView>(R.id.drawer_hide_icon).apply {
            setOnClickListener({
                drawer.closeDrawer(GravityCompat.START)
            })
        }

        activity.findViewById<FrameLayout>(R.id.settings_button).apply {
            // A missing MY_SETTINGS item hides the settings button entirely rather than wiring a
            // click handler.
            val navigationItemId = menuController.menuConfigStorage.findNavigationItemId(NavigationItem.MenuType.MY_SETTINGS)
            if (navigationItemId == null) {
                visibility = View.GONE
            } else {
                setOnClickListener({
                    Timber.d("onSettingsClick")
                    menuController.navigationController
                            .getDrawerRunnables(
                                    NavigationItem.MenuType.MY_SETTINGS,
                                    navigationItemId,
                                    true
                            ).run()
                })
            }
        }

        // This lookup searches the whole activity, not only the drawer; the click closes the
        // drawer, then logs out and navigates to the home page, in that order.
        activity.findViewById<FrameLayout>(R.id.log_out_button).apply {
            setOnClickListener({
                Timber.d("onLogoutClick")
                drawer.closeDrawer(GravityCompat.START)
                menuController.navigationController.goLogOut()
                menuController.navigationController.goHomePage()
            })
        }

        // refreshUserProfile runs once before returning, so the profile view and log-out
        // visibility match the stored account from the start.
        return SubstanceNavigationDrawerState(navigationDrawerAdapter, userProfileButton, logOutButton, menuController).apply {
            refreshUserProfile()
        }
    }

}
