/*
 * Defines the contract between the splash screen and its presenter. View lists the UI and
 * navigation callbacks the presenter drives, and it also serves as the swipe-refresh listener.
 * Presenter declares the entry points for the config request, forwarding permission results and
 * storing the app id.
 */
package com.ralvevex.app13828.activity.splash

import android.app.Activity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13828.activity.base.BaseContract
import com.ralvevex.app13828.base.fragment.BasePresenter
import com.ralvevex.app13828.model.settings.menu.MenuConfig

interface SplashContract {

    interface View : BaseContract, SwipeRefreshLayout.OnRefreshListener {
        fun showProgress(progressColor: Int)

        fun showToastMessage(message: String)
        fun showErrorMessage(serverErrorId: Int?, serverErrorMsg: String?)
        fun cancelRefreshing()

        fun startMenuActivity()
        fun startPrivateLoginActivity()

        fun closeView()

        fun updateColors(menuConfig: MenuConfig)
        fun startUserLocationService()
    }

    abstract class Presenter : BasePresenter() {
        /**
         * Takes an Activity because the runtime permissions are requested before the config is
         * fetched.
         */
        abstract fun attemptRequestAppConfig(activity: Activity, appId: Int)
        abstract fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray)

        abstract fun storeAppId(appId: Int)
    }

}
