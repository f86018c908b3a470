/*
 * Builds the violet-themed navigation drawer inside the given container. The constructor inflates
 * the layout, takes the activity as MenuController and its template as VioletMenuTemplate, then
 * wires the buttons, the item list and a slide listener. List entries come from the menu config
 * storage, minus settings, which gets its own button, and with an optional back-to-admin entry
 * placed first. Slide events pass the offset and bend direction to an AnimationController that
 * shares the list's layout manager, the logout and settings buttons and the wave background.
 */
package com.ralvevex.app13828.activity.menu.drawerinitializer

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.DrawerItem
import com.ralvevex.app13828.model.settings.NavigationItem
import com.ralvevex.app13828.model.template.violet.VioletMenuTemplate
import com.ralvevex.app13828.recycler.adapter.drawer.DrawerAdapter
import com.ralvevex.app13828.util.dp2px
import com.ralvevex.app13828.util.extension.android.gone
import com.ralvevex.app13828.util.extension.android.hideKeyboard
import com.ralvevex.app13828.util.extension.android.inflateAndAttach
import com.ralvevex.app13828.util.extension.android.isRtl
import com.ralvevex.app13828.view.animation.BendDirection
import com.ralvevex.app13828.view.navigationdrawer.AnimationSpeedDrawerLayout

import timber.log.Timber

class VioletNavigationDrawerInitializer(
        private val activity: Activity,
        private val drawer: AnimationSpeedDrawerLayout,
        private val drawerContainer: LinearLayout
) {

    internal val menuController: MenuController

    private val template: VioletMenuTemplate

    private val hideDrawerBtn: ImageView
    private val logoutBtn: View
    private val settingsBtn: TextView

    private val linearLayoutManager: LinearLayoutManager
    private val animationController: AnimationController

    init {
        drawerContainer.inflateAndAttach(R.layout.content_navigation_drawer_violet)
        // The activity must implement MenuController and its menuTemplate must be a
        // VioletMenuTemplate, or these casts throw ClassCastException during construction.
        menuController = activity as MenuController
        template = menuController.menuTemplate as VioletMenuTemplate

        hideDrawerBtn = drawerContainer.findViewById(R.id.drawer_hide_icon)
        logoutBtn = drawerContainer.findViewById(R.id.log_out_button)
        settingsBtn = drawerContainer.findViewById(R.id.settingsButton)

        linearLayoutManager = LinearLayoutManager(activity)

        // The controller gets the same layout manager that setupDrawerItems later attaches to the
        // RecyclerView, so both work on the same list layout.
        animationController = AnimationController(linearLayoutManager, listOf(logoutBtn, settingsBtn),
                drawerContainer.findViewById(R.id.waveBackground), activity.isRtl())

        setupDrawerView()
        setupFragmentContainerParallax()

        setupDrawerItems()
        setupSpecialButtons()

        setupCommonButton(settingsBtn, NavigationItem.MenuType.MY_SETTINGS)

        drawerContainer.findViewById<View>(R.id.action_bar).setBackgroundColor(menuController.brandColor)
        drawerContainer.findViewById<View>(R.id.waveBackground).setBackgroundColor(menuController.brandColor)
    }

    private fun setupCommonButton(button: TextView, menuType: NavigationItem.MenuType) {
        // Only the first item of the given type is used; when the config has none, the button is
        // hidden rather than left with no action.
        val item = menuController.menuConfigStorage.navigationItems.firstOrNull {item -> item.type == menuType}

        if (item != null) {
            button.setOnClickListener{ menuController.navigationController.getDrawerRunnables(item.type,item.itemId, true).run() }
        } else {
            button.gone()
        }
    }

    /**
     * The state is built with no adapter, and refreshUserProfile runs at once so the logout view's
     * visibility already matches the stored account.
     */
    fun prepareState(): VioletNavigationDrawerState {
        val logOutView = drawerContainer.findViewById<View>(R.id.log_out_button)
        return VioletNavigationDrawerState(null, logOutView, menuController).apply {
            refreshUserProfile()
        }
    }

    private fun setupSpecialButtons() {
        hideDrawerBtn.setOnClickListener { drawer.closeDrawer(Gravity.START) }
        // The drawer is closed first, then the user is logged out and sent to the home page, in
        // that order.
        logoutBtn.setOnClickListener {
            drawer.closeDrawer(Gravity.START)
            menuController.navigationController.apply {
                goLogOut()
                goHomePage()
            }
        }
    }

    private fun setupDrawerItems() {
        val navigationItems = menuController.menuConfigStorage.navigationItems

        // These items get their own buttons and are left out of the list
        val commonButtons = setOf(NavigationItem.MenuType.MY_SETTINGS)

        val navigationActions = arrayListOf<DrawerItem>()

        // When an app id is stored, a back-to-admin entry goes at the top; it has no menu type,
        // uses -1 for id and counter, and clears the cache before finishing the activity.
        if (menuController.appIdStorage.isStored()) {
            navigationActions.add(DrawerItem(
                    template.drawerBackToAdminIcon,
                    drawerContainer.resources.getString(R.string.BACK_TO_ADMIN),
                    null,
                    -1,
                    -1,
                    runnable = {
                        menuController.disposeCache()
                        activity.finish()
                    }
            ))
        }

        // Types in commonButtons are dropped; each remaining item gets its template icon and the
        // click action from the navigation controller, and every item gets the counter value read
        // while the list is built.
        navigationActions.addAll(navigationItems.filterNot { commonButtons.contains(it.type) }.map { DrawerItem(
                    getDrawerIcon(it.type),
                    it.name,
                    it.type,
                    it.itemId,
                    menuController.unreadMessagesConfig.getUnreadCounter(),
                    menuController.navigationController.getDrawerRunnables(it.type, it.itemId, true)
            ) })

        drawerContainer.findViewById<RecyclerView>(R.id.navigation_recycler).also {
            it.setHasFixedSize(true)
            it.layoutManager = linearLayoutManager
            it.adapter = DrawerAdapter(navigationActions, menuController = menuController)
        }
    }

    private fun setupFragmentContainerParallax() {
        drawer.addDrawerListener(object : AnimationSpeedDrawerLayout.SimpleDrawerListener() {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                // Direction is START while isDrawerOpen reports the drawer open and END otherwise;
                // the keyboard is hidden on every slide step.
                animationController.bendDirection = if (drawer.isDrawerOpen(Gravity.START)) BendDirection.START else BendDirection.END
                animationController.drawerOffset = slideOffset.also {
                    Timber.d("current offset- $slideOffset") }
                activity.hideKeyboard()
            }

            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                // Setting the offset to exactly 1 makes the animation end at the fully open value,
                // whatever the last slide step reported.
                animationController.drawerOffset = 1f
            }
        })
    }

    private fun setupDrawerView() {
        // This cast requires the container to be a direct child of AnimationSpeedDrawerLayout;
        // with full width and a negative start margin of 64 dp, the panel reaches 64 dp past the
        // start edge.
        val params = drawerContainer.layoutParams as AnimationSpeedDrawerLayout.LayoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.marginStart = -dp2px(drawerContainer.resources, 64f)
        drawerContainer.layoutParams = params

        drawer.setAnimationDuration(400)
    }

    @DrawableRes
    private fun getDrawerIcon(drawerType: NavigationItem.MenuType) =
            when(drawerType) {
                NavigationItem.MenuType.FEED -> template.drawerFeedIcon
                NavigationItem.MenuType.SHOP -> template.drawerShopIcon
                NavigationItem.MenuType.BOOKING -> template.drawerBookingIcon
                NavigationItem.MenuType.GALLERY -> template.drawerGalleryIcon
                NavigationItem.MenuType.EVENTS -> template.drawerEventIcon
                NavigationItem.MenuType.CHAT -> template.drawerChatIcon
                NavigationItem.MenuType.ADDONS -> template.drawerAddonIcon
                NavigationItem.MenuType.TOURS -> template.drawerAddonIcon
                NavigationItem.MenuType.MY_ACCOUNT -> template.drawerMyProfileIcon
                NavigationItem.MenuType.MY_SETTINGS -> template.drawerMySettingsIcon
                NavigationItem.MenuType.ABOUT -> template.drawerAboutIcon
            }
}
