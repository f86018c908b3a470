/*
 * Copies the new first name, last name and phone number onto the locally restored account and
 * saves it through the repository. Only when that save succeeds is the account stored locally
 * again and the view told of success. Any error goes to the view's error toast.
 */
package com.ralvevex.app13828.fragment.account.usernamephonesetter

import com.ralvevex.app13828.activity.menu.MenuController

class UserNamePhonePresenter(private val view: UserNamePhoneContract.View,
                             menuController: MenuController) : UserNamePhoneContract.Presenter() {

    private val myAccountRepository = menuController.myAccountRepository
    private val accountManager = menuController.accountManager

    override fun attemptSetInfo(firstName: String?, secondName: String?, phoneNumber: String?) {
        // If there is no restored account, nothing is saved and the view gets no callback at all.
        accountManager.restoreAccount()?.let {
            it.firstName = firstName
            it.phoneNumber = phoneNumber
            // The secondName argument is stored as the account's last name.
            it.lastName = secondName
            myAccountRepository.saveAccount(it, coroutineContext, {
                accountManager.storeAccount(it)
                view.onChangeContactInfoSuccess()
            }, view::showErrorToast)
        }
    }
}
