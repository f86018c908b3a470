/*
 * Connects the base controller to a drawer layout through a toggle that is created and registered
 * at construction. When the drawer opens, the toggle hides the keyboard and posts a
 * DrawerOpenedEvent on the default EventBus. When it closes, it reports through the given
 * listener. turnOn unlocks the drawer and clears the toggle's navigation listener. turnOff locks
 * the drawer closed and sends navigation clicks to onClick, which pops the fragment back stack.
 */
package com.ralvevex.app13828.activity.menu.actionbarcontroller

import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.eventbus.DrawerOpenedEvent
import com.ralvevex.app13828.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app13828.util.extension.android.hideKeyboard
import com.ralvevex.app13828.view.navigationdrawer.ActionBarDrawerToggle
import com.ralvevex.app13828.view.navigationdrawer.AnimationSpeedDrawerLayout

import org.greenrobot.eventbus.EventBus

class DrawerActionBarController(activity: AppCompatActivity,
                                private val drawer: AnimationSpeedDrawerLayout,
                                toolbar: Toolbar,
                                template: AbstractMenuTemplate,
                                onMenuClosedListener: BaseActionBarController.OnMenuClosedListener)
    : BaseActionBarController(activity, toolbar, template), View.OnClickListener {

    init {
        drawerToggle = object : ActionBarDrawerToggle(activity, drawer, toolbar, R.string.OPEN_NAVIGATION_DRAWER, R.string.CLOSE_NAVIGATION_DRAWER) {

            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                activity.hideKeyboard()
                EventBus.getDefault().post(DrawerOpenedEvent())
            }

            override fun onDrawerClosed(drawerView: View) {
                super.onDrawerClosed(drawerView)
                onMenuClosedListener.onMenuClosed()
            }
        }
        drawerToggle?.let {
            // The open and close overrides above fire only because the toggle is added as a drawer
            // listener. syncState then matches the indicator to the drawer's current state.
            drawer.addDrawerListener(it)
            it.syncState()
        }
    }

    override fun turnOn() {
        super.turnOn()
        // Clearing the listener undoes the redirect that turnOff installs, so navigation clicks
        // stop popping the back stack.
        drawerToggle?.toolbarNavigationClickListener = null
        // 0: drawer unlocked
        drawer.setDrawerLockMode(0)
    }

    override fun turnOff() {
        super.turnOff()
        // The indicator is already disabled by super, so the navigation button now acts as back:
        // each click pops one fragment.
        drawerToggle?.toolbarNavigationClickListener = this
        // 1: drawer locked closed
        drawer.setDrawerLockMode(1)
    }

    /**
     * Receives navigation clicks only while turnOff's redirect is in place.
     */
    override fun onClick(v: View) {
        activity.supportFragmentManager.popBackStack()
    }
}
