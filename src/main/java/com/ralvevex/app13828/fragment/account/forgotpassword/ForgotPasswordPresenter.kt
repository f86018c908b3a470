/*
 * Forwards a password-reset request for an email to the account repository, using the repository
 * and app id read once from the menu controller, and passes the outcome straight to the view's
 * success or error callback.
 */
package com.ralvevex.app13828.fragment.account.forgotpassword

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.component.network.repository.MyAccountRepository
import timber.log.Timber

class ForgotPasswordPresenter(private val view: ForgotPasswordContract.View,
                              menuController: MenuController
) : ForgotPasswordContract.Presenter() {

    private val myAccountRepository = menuController.myAccountRepository
    private val appId = menuController.appId

    override fun requestForgotPassword(email: String) {
        Timber.d("requestForgotPassword")
        myAccountRepository.forgotPassword(appId, email, coroutineContext,
            view::onForgotRequestSuccess,
            view::onForgotRequestError
        )
    }
}
