package com.ralvevex.app13828.activity.menu

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.ralvevex.app13828.activity.base.BaseContract
import com.ralvevex.app13828.util.permission.PermissionHelper
import com.ralvevex.app13828.util.popup.PopupService

/**
 * Gives screens in the menu activity access to the hosting activity, navigation, popups,
 * device-token registration and permission requests.
 */
interface MenuController : BaseContract {
    val activity: AppCompatActivity

    val navigationController: NavigationController

    val popupService: PopupService

    fun initActionBar(toolbar: Toolbar)

    fun onRegisterDeviceToken()

    fun onUnregisterDeviceToken()

    /**
     * Permission handling goes through the activity, which owns the permission callbacks.
     */
    fun requestPermission(permissionHelper: PermissionHelper)
}
