/*
 * Presenter for the login dialog that runs account requests through MyAccountRepository on the
 * presenter's coroutineContext and reports results back to the view. Login and registration share
 * one chain: store the returned tokens, fetch the account, save it back to the server, then log
 * the user into the session and call onLoginSuccess. Any failure along that chain goes to
 * view.onLoginError, while login types and forgot-password report to their own success and error
 * callbacks.
 */
package com.ralvevex.app13828.fragment.account.logindialog

import com.ralvevex.app13828.activity.base.BaseContract
import com.ralvevex.app13828.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app13828.component.AccountManager
import com.ralvevex.app13828.component.network.repository.MyAccountRepository
import com.ralvevex.app13828.model.account.acountmodel.Account

import timber.log.Timber

class LoginDialogFragmentPresenter(
        val view : LoginDialogContact.View,
        baseContract: BaseContract
    ) : LoginDialogContact.Presenter() {

    /**
     * Repository, app id and account manager are read from baseContract once, at construction.
     */
    private val myAccountRepository: MyAccountRepository = baseContract.myAccountRepository
    private val appId: Int = baseContract.appId
    private val accountManager: AccountManager = baseContract.accountManager

    override fun requestLoginTypes() {
        Timber.d("requestLoginTypes")
        myAccountRepository.getLoginTypes(
                coroutineContext,
                view::onGetLoginTypesSuccess,
                view::onGetLoginTypesError
        )
    }

    override fun registerUser(email: String, password: String, deviceId: String) {
        myAccountRepository.register(appId, email, password, deviceId, coroutineContext,
                {
                    accountManager.storeToken(it.accessToken, it.refreshToken)
                    saveAccount()
                },
                view::onLoginError
        )
    }

    override fun requestForgotPassword(email: String) {
        myAccountRepository.forgotPassword(appId, email, coroutineContext,
                view::onForgotRequestSuccess, view::onForgotRequestError)
    }

    override fun requestLogin(email: String, password: String) {
        myAccountRepository.login(appId, email, password, coroutineContext, {
            accountManager.storeToken(it.accessToken, it.refreshToken)
            saveAccount()
        }, view::onLoginError)
    }

    /**
     * Called only after storeToken in both login and registration, so the tokens are already
     * stored when the account is fetched.
     */
    private fun saveAccount() {
        myAccountRepository.getAccount(coroutineContext,
                { requestSaveAccountSettingsToServer(it) },
                view::onLoginError)
    }

    private fun requestSaveAccountSettingsToServer(account: Account) {
        myAccountRepository.saveAccount(account, coroutineContext,
                ::onAccountSaved, view::onLoginError)
    }

    /**
     * End of the chain: the session is set up through LoggedUserSessionHelper before the view is
     * told about success.
     */
    private fun onAccountSaved(account: Account) {
        LoggedUserSessionHelper.logInUser(accountManager, account)
        view.onLoginSuccess()
    }
}
