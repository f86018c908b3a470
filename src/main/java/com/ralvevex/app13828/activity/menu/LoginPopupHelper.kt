/*
 * Decides whether to offer the login popup and shows it after a 20 second delay.
 * showLoginDialogIfNecessary checks isShowPopup against the current activity and posts a delayed
 * callback. The callback checks again against whatever activity is current by then, because the
 * user may have signed in, left the menu or opened a blocking screen in the meantime. The popup
 * fragment comes from menuController.mainTemplate and is shown under BaseLoginDialogFragment.TAG.
 * After that, isDialogShown is set on the config.
 */
package com.ralvevex.app13828.activity.menu

import android.content.Context
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import com.ralvevex.app13828.MainApplication
import com.ralvevex.app13828.component.AccountManager
import com.ralvevex.app13828.component.stat.LoginPopupConfig
import com.ralvevex.app13828.fragment.account.MyAccountFragment
import com.ralvevex.app13828.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app13828.fragment.chat.history.BaseChatHistoryFragment

object LoginPopupHelper {
    /**
     * Delay before the popup, in milliseconds, so 20 seconds; it is converted to Long where
     * postDelayed is called.
     */
    private const val DELAY_MILLIS = 20_000

    fun showLoginDialogIfNecessary(accountManager: AccountManager,
                                   loginPopupConfig: LoginPopupConfig,
                                   context: Context,
                                   menuController: MenuController) {
        // The cast throws ClassCastException if the application object is not a MainApplication.
        val application = context.applicationContext as MainApplication
        val currentActivity = application.currentActivity

        if (isShowPopup(accountManager, loginPopupConfig, currentActivity, menuController)) {
            // Handler() binds to the calling thread's Looper, so the caller needs a thread with a
            // Looper, and the callback later runs on that same thread.
            val handler = Handler()
            handler.postDelayed(
                {
                    // Re-check after the delay, the user may have navigated elsewhere
                    val asyncApplication = context.applicationContext as MainApplication
                    val asyncCurrentActivity = asyncApplication.currentActivity

                    // The explicit null check lets show use asyncCurrentActivity's
                    // supportFragmentManager as a non-null value.
                    if (asyncCurrentActivity != null && isShowPopup(accountManager,
                            loginPopupConfig, asyncCurrentActivity, menuController)) {
                        val fragment = menuController.mainTemplate.createLoginPopupFragment()
                        fragment.show(asyncCurrentActivity.supportFragmentManager,
                            BaseLoginDialogFragment.TAG)
                        loginPopupConfig.isDialogShown = true
                    }
                },
                DELAY_MILLIS.toLong()
            )
        }
    }

    private fun isMenuActivity(currentActivity: AppCompatActivity?): Boolean {
        return currentActivity is MenuActivity
    }

    /**
     * Looks up the fragment tagged MyAccountFragment.TAG and returns true when it is a
     * MyAccountFragment or a BaseChatHistoryFragment; if no fragment has that tag, the result is
     * false.
     */
    private fun isForbiddenFragment(activity: AppCompatActivity): Boolean {
        return with(activity.supportFragmentManager) {
            val myAccountFragment = findFragmentByTag(MyAccountFragment.TAG)

            if (myAccountFragment != null && (myAccountFragment is MyAccountFragment ||
                myAccountFragment is BaseChatHistoryFragment)) {
                true
            } else {
                false
            }
        }
    }

    internal fun isShowPopup(accountManager: AccountManager,
                             loginPopupConfig: LoginPopupConfig,
                             currentActivity: AppCompatActivity?,
                             menuController: MenuController): Boolean {
        // All five conditions must hold: no stored account, popup not already shown, a
        // MenuActivity in front, no forbidden fragment, and the auth popup enabled in app config.
        // The && chain short-circuits, so currentActivity!! is reached only after isMenuActivity
        // returned true, which already rules out null.
        if (!accountManager.isAccountExist() &&
            !loginPopupConfig.isPopupAlreadyShown &&
            isMenuActivity(currentActivity) &&
            !isForbiddenFragment(currentActivity!!) &&
            menuController.appConfigStorage.isAuthPopupEnable()) {
            return true
        }

        return false
    }
}
