/*
 * Validates the contact fields a dialog currently shows and, if they pass, writes them into the
 * stored account and sends it to the server. attemptSetInfo reads the view's visibility flags to
 * decide what to check, and saveInfo uses the same flags to decide what to copy, so hidden fields
 * are neither checked nor overwritten. On success the account the server returns is stored locally
 * before the view is told.
 */
package com.ralvevex.app13828.fragment.account.personalinfosetter

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.util.validation.isValidCellPhone
import com.ralvevex.app13828.util.validation.isValidEmail

import timber.log.Timber

/**
 * Checks the contact fields the dialog shows and saves them into the account.
 */
internal class PersonalInfoSetterPresenter(private val view: PersonalInfoSetterContract.View,
                                  menuController: MenuController) : PersonalInfoSetterContract.Presenter() {

    private val myAccountRepository = menuController.myAccountRepository
    private val accountManager = menuController.accountManager

    override fun attemptSetInfo(firstName: String, lastName: String, phone: String, email: String) {
        Timber.d("attemptSetInfo")
        if (!view.isContactInfoEnabled) return
        // Only the visible blocks are checked and saved; the first invalid field is shown.
        when {
            // Names are only checked for emptiness and are not trimmed, so a name made of spaces
            // passes.
            view.isUserNameVisible && firstName.isEmpty() -> view.showFirstNameInvalid()
            view.isUserNameVisible && lastName.isEmpty() -> view.showLastNameInvalid()
            view.isPhoneVisible && !isValidCellPhone(phone) -> view.showPhoneInvalid()
            view.isEmailVisible && !isValidEmail(email) -> view.showEmailInvalid()
            else -> saveInfo(firstName, lastName, phone, email)
        }
    }

    private fun saveInfo(firstName: String, lastName: String, phone: String, email: String) {
        // With no stored account nothing is saved and the view gets no callback.
        val account = accountManager.restoreAccount() ?: return
        if (view.isUserNameVisible) {
            account.firstName = firstName
            account.lastName = lastName
        }
        if (view.isPhoneVisible) account.phoneNumber = phone
        if (view.isEmailVisible) account.email = email
        myAccountRepository.saveAccount(account, coroutineContext, { savedAccount ->
            accountManager.storeAccount(savedAccount)
            view.onChangeContactInfoSuccess()
        }, view::showErrorMessage)
    }
}
