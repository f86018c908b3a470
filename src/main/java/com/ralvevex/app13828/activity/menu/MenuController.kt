/*
 * Defines what menu screens expose to helpers and presenters, on top of BaseContract: the hosting
 * activity, the navigation controller, the popup service, and hooks for device tokens, permissions
 * and the action bar. Only showTermsOfUse has a body. It reads the inherited appConfigStorage and
 * hands the file name and a title to navigationController.goPdfView. The title falls back to a
 * string resolved through the given fragment.
 */
package com.ralvevex.app13828.activity.menu

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.base.BaseContract
import com.ralvevex.app13828.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13828.util.permission.PermissionHelper
import com.ralvevex.app13828.util.popup.PopupService

interface MenuController : BaseContract {
    val activity: AppCompatActivity

    val navigationController: NavigationController

    val popupService: PopupService

    fun initActionBar(toolbar: Toolbar)

    fun onRegisterDeviceToken()

    fun onUnregisterDeviceToken()

    fun requestPermission(permissionHelper: PermissionHelper)

    /**
     * Opens the business terms PDF of the app config, titled by its text or the default label.
     */
    fun showTermsOfUse(fragment: Fragment) = with(appConfigStorage.termsOfUse) {
        navigationController.goPdfView(fileName, text.takeIfNotNullNorEmpty() ?: fragment.getString(R.string.BUSINESS_TERMS_OF_USE))
    }
}
