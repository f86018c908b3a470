@file:JvmName("ToolbarInitializerKt")

package com.ralvevex.app13828.util

import android.view.View
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.view.substance.SubstanceToolbarLayout

/**
 * Plain form of MenuController.initActionBar, for callers that pass the controller as an argument.
 */
fun initActionBar(menuController: MenuController, toolbar: Toolbar) {
    menuController.initActionBar(toolbar)
}

/**
 * Blueberry style: toolbar and status bar view are both filled with the brand color.
 */
fun initEssentialStyleToolbarAndStatusBar(menuController: MenuController, toolbar: Toolbar, statusBar: View) {
    val brandColor = menuController.brandColor
    toolbar.setBackgroundColor(brandColor)
    statusBar.setBackgroundColor(brandColor)
    menuController.initActionBar(toolbar)
}

@JvmName("initEssentialStyleToolbarAndStatusBarOf")
fun MenuController.initEssentialStyleToolbarAndStatusBar(toolbar: Toolbar, statusBar: View) =
        initEssentialStyleToolbarAndStatusBar(this, toolbar, statusBar)

/**
 * Violet style: only the status bar takes the brand color, the toolbar keeps its layout background.
 */
fun initVioletToolbarAndStatusBar(menuController: MenuController, toolbar: Toolbar, statusBar: View) {
    statusBar.setBackgroundColor(menuController.brandColor)
    menuController.initActionBar(toolbar)
}

@JvmName("initVioletToolbarAndStatusBarOf")
fun MenuController.initVioletToolbarAndStatusBar(toolbar: Toolbar, statusBar: View) =
        initVioletToolbarAndStatusBar(this, toolbar, statusBar)

/**
 * Substance style: the collapsing toolbar layout gets the brand gradient, the inner toolbar becomes
 * the action bar. The title is set on the toolbar layout by the caller.
 */
fun initSubstanceToolbar(menuController: MenuController, substanceToolbar: SubstanceToolbarLayout, toolbar: Toolbar) {
    substanceToolbar.setBackgroundGradient(menuController.brandGradient)
    menuController.initActionBar(toolbar)
}

@JvmName("initSubstanceToolbarOf")
fun MenuController.initSubstanceToolbar(substanceToolbar: SubstanceToolbarLayout, toolbar: Toolbar) =
        initSubstanceToolbar(this, substanceToolbar, toolbar)

/**
 * The collapsed bar and the status bar scrim take the brand color.
 */
fun initCollapsingToolbar(menuController: MenuController, toolbarLayout: CollapsingToolbarLayout, toolbar: Toolbar) {
    val brandColor = menuController.brandColor
    toolbarLayout.setContentScrimColor(brandColor)
    toolbarLayout.setStatusBarScrimColor(brandColor)
    menuController.initActionBar(toolbar)
}
