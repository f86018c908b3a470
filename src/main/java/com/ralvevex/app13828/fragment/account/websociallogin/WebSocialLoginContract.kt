/*
 * Defines the presenter and view of the social login screen. The presenter does an external login
 * from an access token and provider name, and can fetch the account. The view receives the token
 * pair, the logged-in account, or an error.
 */
package com.ralvevex.app13828.fragment.account.websociallogin

import com.ralvevex.app13828.base.fragment.BasePresenter
import com.ralvevex.app13828.model.account.acountmodel.Account

interface WebSocialLoginContract {
    
    abstract class Presenter : BasePresenter() {
        abstract fun externalLogin(accessToken: String, loginProvider: String)
        abstract fun getAccount()
    }

    interface View {
         fun onTokensReceived(accessToken: String, refreshToken: String)
         fun onLoginSuccess(account: Account)
         /**
          * Both the error id and the message may be null, so the view must handle either one being
          * absent.
          */
         fun onLoginError(errorId: Int?, errorMsg: String?)
    }
}
