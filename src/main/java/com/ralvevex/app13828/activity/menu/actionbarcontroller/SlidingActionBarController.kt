/*
 * Gives the same drawer/back switch as the drawer controller, but the menu itself is a
 * SlidingRootNav. The toggle here is only synced for its indicator and is never added as a drawer
 * listener. Open and close are instead detected when a drag on the sliding root ends. turnOn
 * unlocks the menu and makes the navigation button open it. turnOff locks the menu and makes the
 * same button pop the fragment back stack.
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
import com.yarolegovich.slidingrootnav.SlidingRootNav
import com.yarolegovich.slidingrootnav.callback.DragStateListener

import org.greenrobot.eventbus.EventBus

class SlidingActionBarController(activity: AppCompatActivity, drawer: AnimationSpeedDrawerLayout, private val mSlidingRoot: SlidingRootNav,
                                 toolbar: Toolbar, template: AbstractMenuTemplate, onMenuClosedListener: BaseActionBarController.OnMenuClosedListener)
    : BaseActionBarController(activity, toolbar, template) {

    init {
        drawerToggle = ActionBarDrawerToggle(activity, drawer, toolbar, R.string.OPEN_NAVIGATION_DRAWER, R.string.CLOSE_NAVIGATION_DRAWER)
        drawerToggle?.let {
            it.syncState()
        }
        // Keyboard hiding and open/close reporting hang off drag start and drag end, not off
        // drawer callbacks.
        mSlidingRoot.layout.addDragStateListener(object : DragStateListener {
            override fun onDragStart() {
                activity.hideKeyboard()
            }

            override fun onDragEnd(b: Boolean) {
                // Both checks run after every drag. A drag that ends in neither the opened nor the
                // closed state reports nothing.
                if (mSlidingRoot.isMenuOpened) {
                    EventBus.getDefault().post(DrawerOpenedEvent())
                }
                if (mSlidingRoot.isMenuClosed) {
                    onMenuClosedListener.onMenuClosed()
                }
            }
        })

    }

    override fun turnOn() {
        super.turnOn()
        mSlidingRoot.isMenuLocked = false
        // Each mode installs a fresh navigation listener, which replaces the one the other mode
        // set.
        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The menu opens only from the closed state, so a tap while it is open or still
                // moving is ignored.
                if (mSlidingRoot.isMenuClosed) {
                    mSlidingRoot.openMenu()
                }
            }
        })
    }

    override fun turnOff() {
        super.turnOff()
        mSlidingRoot.isMenuLocked = true
        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                activity.supportFragmentManager.popBackStack()
            }
        })
    }
}
