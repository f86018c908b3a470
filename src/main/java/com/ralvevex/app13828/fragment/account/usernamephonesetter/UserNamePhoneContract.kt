package com.ralvevex.app13828.fragment.account.usernamephonesetter

import com.ralvevex.app13828.base.fragment.BasePresenter

/**
 * Contract between the user name and phone dialog and its presenter.
 */
interface UserNamePhoneContract {

    interface View {

        fun onChangeContactInfoSuccess()

        fun showErrorToast(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun attemptSetInfo(firstName: String?, secondName: String?, phoneNumber: String?)
    }
}
