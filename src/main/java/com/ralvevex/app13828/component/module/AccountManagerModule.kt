/*
 * Builds the singleton AccountManager on top of SharedPreferences. Tokens are stored as plain
 * strings, and the account is kept as a Gson JSON string under one key. The setters reload that
 * JSON, change one field and write the whole account back. Logging out clears all three keys,
 * resets the unread-message counter and posts an event on the default EventBus.
 */
package com.ralvevex.app13828.component.module

import android.content.SharedPreferences

import com.ralvevex.app13828.component.AccountManager
import com.ralvevex.app13828.component.stat.UnreadMessagesConfig
import com.ralvevex.app13828.model.account.acountmodel.Account
import com.ralvevex.app13828.model.eventbus.chat.UpdateMenuAdapterEvent
import com.google.gson.Gson

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import org.greenrobot.eventbus.EventBus

@Module
class AccountManagerModule {

    /**
     * These three keys are the only entries the account manager writes. removeAccount must clear
     * each of them for a full logout.
     */
    companion object {
        private const val ACCESS_TOKEN_PREF = "com.ralvevex.app13828::ACCESS_TOKEN_PREF"
        private const val REFRESH_TOKEN_PREF = "com.ralvevex.app13828::REFRESH_TOKEN_PREF"
        private const val ACCOUNT_PREF = "com.ralvevex.app13828::ACCOUNT_PREF"
    }

    /**
     * Scoped as a singleton, so every consumer shares this one anonymous implementation and the
     * same preferences.
     */
    @Provides
    @Singleton
    internal fun provideAccountManager(
            sharedPreferences: SharedPreferences,
            unreadMessagesConfig: UnreadMessagesConfig,
            gson: Gson
    ) =
            object : AccountManager {
                // Both tokens go in one editor. apply() updates the in-memory preferences at once
                // and persists them to disk asynchronously.
                override fun storeToken(accessToken: String, refreshToken: String) {
                    sharedPreferences.edit()
                        .putString(ACCESS_TOKEN_PREF, accessToken)
                        .putString(REFRESH_TOKEN_PREF, refreshToken)
                        .apply()
                }

                // Only the access token key is checked; a stored refresh token alone does not
                // count.
                override fun isTokenExist(): Boolean {
                    return sharedPreferences.contains(ACCESS_TOKEN_PREF)
                }

                override fun restoreAccessToken(): String? {
                    return sharedPreferences.getString(ACCESS_TOKEN_PREF, null)
                }

                // Returns an empty string when nothing is stored, so the signature can stay
                // non-null.
                override fun restoreRefreshToken(): String {
                    return sharedPreferences.getString(REFRESH_TOKEN_PREF, "") ?: ""
                }

                // Read-modify-write on the stored JSON. With no stored account this does nothing,
                // and the same holds for the email and phone setters.
                override fun setAccountUserName(firstName: String, lastName: String) {
                    restoreAccount()?.let {
                        it.firstName = firstName
                        it.lastName = lastName
                        storeAccount(it)
                    }
                }

                override fun setAccountEmail(email: String) {
                    restoreAccount()?.let {
                        it.email = email
                        storeAccount(it)
                    }
                }

                override fun setAccountPhoneNumber(phoneNumber: String) {
                    restoreAccount()?.let {
                        it.phoneNumber = phoneNumber
                        storeAccount(it)
                    }
                }

                // The whole account is re-serialized each time, so every field of the passed
                // object replaces the stored one.
                override fun storeAccount(account: Account) {
                    val accountToStore = gson.toJson(account)
                    sharedPreferences.edit()
                            .putString(ACCOUNT_PREF, accountToStore)
                            .apply()
                }

                override fun isAccountExist(): Boolean {
                    return sharedPreferences.contains(ACCOUNT_PREF)
                }

                // When the key is missing, the null string reaches Gson's String overload, which
                // returns null, so callers get no account.
                override fun restoreAccount(): Account? {
                    val storedAccount = sharedPreferences.getString(ACCOUNT_PREF, null)
                    return gson.fromJson(storedAccount, Account::class.java)
                }

                // The unread counter and the menu event come after the keys are cleared.
                // Subscribers reacting to the event therefore already see an empty session.
                override fun removeAccount() {
                    sharedPreferences.edit()
                            .remove(ACCESS_TOKEN_PREF)
                            .remove(REFRESH_TOKEN_PREF)
                            .remove(ACCOUNT_PREF)
                            .apply()
                    unreadMessagesConfig.clearUnreadCounter()
                    EventBus.getDefault().post(UpdateMenuAdapterEvent())
                }
            }
}
