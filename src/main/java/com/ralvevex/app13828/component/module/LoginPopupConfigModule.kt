/*
 * Supplies one shared LoginPopupConfig backed by the app's SharedPreferences.
 */
package com.ralvevex.app13828.component.module

import android.content.SharedPreferences

import com.ralvevex.app13828.component.stat.LoginPopupConfig

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class LoginPopupConfigModule {

    /**
     * Singleton scope means all callers share the same popup configuration instance and its state.
     */
    @Provides
    @Singleton
    internal fun provideSharePopupConfig(sharedPreferences: SharedPreferences): LoginPopupConfig {
        return LoginPopupConfig(sharedPreferences)
    }
}
