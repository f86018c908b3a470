/*
 * Switches the toolbar between drawer-menu mode and back-navigation mode: turnOn shows the drawer
 * indicator and hides the up arrow, and turnOff does the reverse.
 */
package com.ralvevex.app13828.activity.menu.actionbarcontroller

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.ralvevex.app13828.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app13828.view.navigationdrawer.ActionBarDrawerToggle

open class BaseActionBarController(protected val activity: AppCompatActivity, protected val toolbar: Toolbar, protected val template: AbstractMenuTemplate) {

    /**
     * This is null until a subclass assigns it in its init block. While it is null, turnOn and
     * turnOff skip every toggle step.
     */
    protected var drawerToggle: ActionBarDrawerToggle? = null

    open fun turnOn() {
        drawerToggle?.let {
            it.isDrawerIndicatorEnabled = true
            activity.supportActionBar?.setDisplayHomeAsUpEnabled(false)
            it.syncState()
        }
        val drawerIconId = template.drawerIconId()
        // An id of 0 is skipped, so the toolbar keeps whatever navigation icon it already has.
        if (drawerIconId != 0) {
            toolbar.setNavigationIcon(drawerIconId)
        }
    }

    open fun turnOff() {
        drawerToggle?.let {
            it.isDrawerIndicatorEnabled = false
            activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            it.syncState()
        }
    }

    interface OnMenuClosedListener {
        fun onMenuClosed()
    }
}
