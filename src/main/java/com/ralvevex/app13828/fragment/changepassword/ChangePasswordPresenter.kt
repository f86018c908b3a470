/*
 * Sends a change-password request to the account repository that the menu controller provides.
 */
package com.ralvevex.app13828.fragment.changepassword

import com.ralvevex.app13828.activity.menu.MenuController

class ChangePasswordPresenter(private val view: ChangePasswordContract.View,
                              menuController: MenuController) : ChangePasswordContract.Presenter() {

    private val myAccountRepository = menuController.myAccountRepository

    override fun requestChangePassword(currentPassword: String, newPassword: String) {
        // The base presenter's coroutine context is passed to the repository, which calls one of
        // the two lambdas to notify the view.
        myAccountRepository.changePassword(currentPassword, newPassword, coroutineContext,
                { view.onPasswordChanged() }, { errorId, errorMsg -> view.onRequestError(errorId, errorMsg) })
    }
}
