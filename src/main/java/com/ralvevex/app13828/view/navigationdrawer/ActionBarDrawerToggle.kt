package com.ralvevex.app13828.view.navigationdrawer

import android.app.Activity
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout

/**
 * The drawer toggle of the menu toolbar. The drawer animates the hamburger icon while it slides;
 * with the indicator disabled, toolbar navigation taps go to toolbarNavigationClickListener.
 */
open class ActionBarDrawerToggle(activity: Activity,
                                 drawer: DrawerLayout,
                                 toolbar: Toolbar,
                                 @StringRes openDrawerContentDescRes: Int,
                                 @StringRes closeDrawerContentDescRes: Int)
    : androidx.appcompat.app.ActionBarDrawerToggle(activity, drawer, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes)
