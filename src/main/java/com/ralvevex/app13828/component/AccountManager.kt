/*
 * Contract for keeping the signed-in session: access and refresh tokens, plus a stored account
 * whose name, email and phone can be changed field by field.
 */
package com.ralvevex.app13828.component

import com.ralvevex.app13828.model.account.acountmodel.Account

interface AccountManager {
    fun storeToken(accessToken: String, refreshToken: String)
    fun isTokenExist(): Boolean
    /**
     * Nullable, unlike the refresh token, so callers must handle the case where no access token is
     * stored.
     */
    fun restoreAccessToken(): String?
    fun restoreRefreshToken(): String
    fun setAccountUserName(firstName: String, lastName: String)
    fun setAccountEmail(email: String)
    fun setAccountPhoneNumber(phoneNumber: String)
    fun storeAccount(account: Account)
    fun isAccountExist(): Boolean
    fun restoreAccount(): Account?
    fun removeAccount()
}
