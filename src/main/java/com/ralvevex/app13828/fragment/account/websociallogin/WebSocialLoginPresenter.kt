/*
 * Passes the fragment's login requests to the account repository, running them on the presenter's
 * coroutineContext and sending each success or error back to the view. externalLogin trades a
 * provider token for the app's tokens and hands them to the view's onTokensReceived, which then
 * calls getAccount.
 */
package com.ralvevex.app13828.fragment.account.websociallogin

import com.ralvevex.app13828.activity.base.BaseContract

class WebSocialLoginPresenter(val view: WebSocialLoginContract.View, private val baseContract: BaseContract)
    : WebSocialLoginContract.Presenter() {

    override fun getAccount() {
        baseContract.myAccountRepository.getAccount(
                coroutineContext,
                { view.onLoginSuccess(it) },
                { errorId, errorMsg ->  view.onLoginError(errorId, errorMsg) })
    }

    override fun externalLogin(accessToken: String, loginProvider: String) {
        baseContract.myAccountRepository.externalLogin(
                accessToken,
                loginProvider,
                coroutineContext,
                { view.onTokensReceived(it.accessToken, it.refreshToken) },
                { errorId, errorMsg ->  view.onLoginError(errorId, errorMsg) }
        )
    }

}
