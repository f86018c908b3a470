package com.ralvevex.app13828.component.network

import com.ralvevex.app13828.component.AccountManager
import com.ralvevex.app13828.component.network.api.RefreshTokenApi
import com.ralvevex.app13828.model.eventbus.UnauthorizedReceivedEvent

import java.io.IOException

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import org.greenrobot.eventbus.EventBus

import retrofit2.HttpException

import timber.log.Timber

/**
 * Renews the access token after a 401. Calls that fail together share one refresh.
 */
class TokenErrorHandler(private val api: RefreshTokenApi, private val accountManager: AccountManager) {

    private val mutex = Mutex()

    /**
     * Returns true when a new token is stored, so the call may be repeated. When the server
     * refuses the refresh token, the account is removed and UnauthorizedReceivedEvent posted; a
     * network failure leaves the account as it is.
     */
    suspend fun refreshToken(): Boolean {
        val failedToken = accountManager.restoreAccessToken() ?: return false
        return mutex.withLock {
            // Another call may have renewed or dropped the token while this one waited.
            if (accountManager.restoreAccessToken() != failedToken) {
                return@withLock accountManager.isTokenExist()
            }
            try {
                val response = api.refreshToken(RefreshTokenBody(accountManager.restoreRefreshToken())).await()
                accountManager.storeToken(response.accessToken, response.refreshToken)
                true
            } catch (e: HttpException) {
                Timber.e(e, "refreshToken refused")
                if (e.code() >= 500) return@withLock false
                accountManager.removeAccount()
                EventBus.getDefault().post(UnauthorizedReceivedEvent())
                false
            } catch (e: IOException) {
                Timber.e(e, "refreshToken")
                false
            }
        }
    }
}
