/*
 * Changes the signed-in state in two steps: it first stores or removes the account through
 * AccountManager, then posts a login or logout event on the default EventBus. Because the account
 * call comes first, subscribers are notified only after that call has returned.
 */
package com.ralvevex.app13828.activity.menu

import com.ralvevex.app13828.component.AccountManager
import com.ralvevex.app13828.model.account.acountmodel.Account
import com.ralvevex.app13828.model.eventbus.profile.UserLoggedInEvent
import com.ralvevex.app13828.model.eventbus.profile.UserLoggedOutEvent
import org.greenrobot.eventbus.EventBus

object LoggedUserSessionHelper {

    fun logInUser(accountManager: AccountManager, account: Account) {
        accountManager.storeAccount(account)

        val event = UserLoggedInEvent()
        EventBus.getDefault().post(event)
    }

    fun logOutUser(accountManager: AccountManager) {
        accountManager.removeAccount()

        val event = UserLoggedOutEvent()
        EventBus.getDefault().post(event)
    }
}
