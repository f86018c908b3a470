/*
 * Defines the login screen's contract. The presenter asks for the login types or a login and
 * reports back through paired view callbacks, where an error carries an optional numeric id and
 * message.
 */
package com.ralvevex.app13828.fragment.account.login

import com.ralvevex.app13828.base.fragment.BasePresenter
import com.ralvevex.app13828.model.network.LoginTypeModel

interface LoginContract {

    interface View {

        fun onGetLoginTypesSuccess(loginTypes: List<LoginTypeModel>)
        fun onLoginSuccess()
        fun onGetLoginTypesError(errorId: Int?, errorMsg: String?)
        fun onLoginError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestLogin(email: String, password: String)
        abstract fun requestLoginTypes()

    }
}
