/*
 * Runs the login sequence. A successful login stores the returned access and refresh tokens, then
 * fetches the account, marks the user as logged in, registers the device for push messages and
 * finally tells the view. A failure of either the login or the account fetch goes to the view's
 * login error, while push registration failures are ignored. Login types are fetched separately
 * and reported through their own callbacks.
 */
package com.ralvevex.app13828.fragment.account.login

import android.content.Context
import android.content.SharedPreferences
import com.ralvevex.app13828.activity.base.BaseContract
import com.ralvevex.app13828.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app13828.component.AccountManager
import com.ralvevex.app13828.component.network.repository.AppConfigRepository
import com.ralvevex.app13828.component.network.repository.MyAccountRepository
import com.ralvevex.app13828.model.account.acountmodel.Account
import com.ralvevex.app13828.model.network.AccessTokenResponseModel
import com.ralvevex.app13828.model.push.RegisterGcmDeviceModel
import com.ralvevex.app13828.util.getDeviceId
import timber.log.Timber

class LoginPresenter(private val view: LoginContract.View,
                     private val context: Context,
                     baseContract: BaseContract
) : LoginContract.Presenter() {

    private val myAccountRepository: MyAccountRepository = baseContract.myAccountRepository
    private val appId: Int = baseContract.appId
    private val accountManager: AccountManager = baseContract.accountManager
    private val appConfigRepository: AppConfigRepository = baseContract.appConfigRepository
    private val sharedPreferences: SharedPreferences = baseContract.sharedPreferences

    /**
     * Runs only after the account fetch succeeds. The session is set before the view is told, and
     * push registration is started but not awaited.
     */
    private fun onAccountSaved(account: Account) {
        LoggedUserSessionHelper.logInUser(accountManager, account)
        sendRegistrationToServer()
        view.onLoginSuccess()
    }

    override fun requestLogin(email: String, password: String) {
        myAccountRepository.login(appId, email, password, coroutineContext,
            { it: AccessTokenResponseModel ->
                accountManager.storeToken(it.accessToken, it.refreshToken)
                // This runs after the tokens are stored, so they are in place before the account
                // request starts.
                saveAccount()
            },
            view::onLoginError
        )
    }

    private fun sendRegistrationToServer() {
        val deviceId = getDeviceId(context)
        // A missing stored token falls back to an empty string, so registration is still sent,
        // just with an empty token.
        val refreshedToken = sharedPreferences.getString("fire_base_token", "") ?: ""
        val model = RegisterGcmDeviceModel(refreshedToken, deviceId)

        appConfigRepository.registerFcmDevice(model, coroutineContext,
            {},
            { _, _ ->
                // no care at all if device token won't be sent
            })
    }

    private fun saveAccount() {
        Timber.d("saveAccount")
        myAccountRepository.getAccount(coroutineContext,
            ::onAccountSaved,
            view::onLoginError
        )
    }

    override fun requestLoginTypes() {
        myAccountRepository.getLoginTypes(coroutineContext,
            view::onGetLoginTypesSuccess,
            view::onGetLoginTypesError
        )
    }
}
