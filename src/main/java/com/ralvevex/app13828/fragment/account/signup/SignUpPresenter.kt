/*
 * Signs a user up in a fixed chain of asynchronous callbacks: registration stores the returned
 * access and refresh tokens, then the account is fetched, the session is logged in and the view is
 * told of success, and last the device's push token is sent. Failures in the first two steps go to
 * the view's error callback. The repositories, account manager, app id and preferences all come
 * from the menu controller, and every request runs on the presenter's coroutineContext.
 */
package com.ralvevex.app13828.fragment.account.signup

import android.content.Context
import android.content.SharedPreferences

import com.ralvevex.app13828.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.component.AccountManager
import com.ralvevex.app13828.component.network.repository.AppConfigRepository
import com.ralvevex.app13828.component.network.repository.MyAccountRepository
import com.ralvevex.app13828.model.account.acountmodel.Account
import com.ralvevex.app13828.model.push.RegisterGcmDeviceModel
import com.ralvevex.app13828.util.getDeviceId

import timber.log.Timber

class SignUpPresenter(val view: SignUpContract.View,
                      val context: Context,
                      menuController: MenuController) : SignUpContract.Presenter() {

    private val myAccountRepository: MyAccountRepository
    private val appId: Int
    private val accountManager: AccountManager
    private val appConfigRepository: AppConfigRepository
    private val sharedPreferences: SharedPreferences

    /**
     * All dependencies are read once from the menu controller at construction, so each call reuses
     * the same instances.
     */
    init {
        myAccountRepository = menuController.myAccountRepository
        appId = menuController.appId
        accountManager = menuController.accountManager
        appConfigRepository = menuController.appConfigRepository
        sharedPreferences = menuController.sharedPreferences
    }

    override fun registerUser(email: String, password: String, deviceId: String) {
        Timber.d("registerUser")
        // Tokens are stored before saveAccount runs, so the account fetch starts only after
        // registration succeeds and its tokens are kept.
        myAccountRepository.register(appId, email, password, deviceId, coroutineContext, {
            accountManager.storeToken(it.accessToken, it.refreshToken)
            saveAccount()
        }, view::onRegisterError)
    }

    private fun saveAccount() {
        Timber.d("saveAccount")
        // Errors here reach the same onRegisterError as registration failures, so the view cannot
        // tell which step failed.
        myAccountRepository.getAccount(coroutineContext, this::onRegisterSuccess, view::onRegisterError)
    }

    private fun onRegisterSuccess(account: Account) {
        // The session is logged in before the view hears of success, and the push token is sent
        // only after that.
        LoggedUserSessionHelper.logInUser(accountManager, account)
        view.onRegisterSuccess()
        sendRegistrationToServer()
    }

    private fun sendRegistrationToServer() {
        val deviceId = getDeviceId(context)
        // A missing key or a null value both become an empty token.
        val token = sharedPreferences.getString("fire_base_token", "") ?: ""
        val pushNotificationToken = RegisterGcmDeviceModel(token, deviceId)
        // Both callbacks are empty, so the push registration's outcome never reaches the view.
        appConfigRepository.registerFcmDevice(pushNotificationToken, coroutineContext, {}, { _, _ -> })
    }
}
