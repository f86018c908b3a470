/*
 * Declares the change-password screen's two sides: a view that hears of success or failure, and a
 * presenter that starts the request.
 */
package com.ralvevex.app13828.fragment.changepassword

import com.ralvevex.app13828.base.fragment.BasePresenter
import com.ralvevex.app13828.fragment.interfaces.OnDrawerOptionEnabled

interface ChangePasswordContract {

    interface View : OnDrawerOptionEnabled {
        fun onPasswordChanged()
        /**
         * Both values are nullable and are passed on unchanged, so either one may carry the error.
         */
        fun onRequestError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestChangePassword(currentPassword: String, newPassword: String)
    }
}
