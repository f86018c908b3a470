/*
 * Supplies one TokenErrorHandler for the app, built from the RefreshTokenApi proxy and the
 * AccountManager that Dagger injects into this provider.
 */
package com.ralvevex.app13828.component.module

import com.ralvevex.app13828.component.AccountManager
import com.ralvevex.app13828.component.network.TokenErrorHandler
import com.ralvevex.app13828.component.network.api.RefreshTokenApi

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class TokenErrorHandlerModule {

    @Provides
    @Singleton
    internal fun providesTokenErrorHandler(api: RefreshTokenApi, accountManager: AccountManager): TokenErrorHandler {
        return TokenErrorHandler(api, accountManager)
    }
}
