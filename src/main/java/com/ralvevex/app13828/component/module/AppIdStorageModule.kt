/*
 * Keeps an app id in SharedPreferences that can override the built-in Configuration.APP_ID. store
 * writes it, isStored tells whether an override exists, and getAppId falls back to the built-in
 * value.
 */
package com.ralvevex.app13828.component.module

import android.content.SharedPreferences

import com.ralvevex.app13828.AppIdStorage
import com.ralvevex.app13828.Configuration

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class AppIdStorageModule {

    companion object {

        private const val APP_ID_PREF = "com.ralvevex.app13828::APP_ID_PREF"

    }

    @Provides
    @Singleton
    internal fun provideAppIdStorage(sharedPreferences: SharedPreferences): AppIdStorage {
        return object : AppIdStorage {
            // Falls back to the built-in app id when none is stored
            override fun getAppId(): Int {
                // Both branches end in the same fallback. A stored 42 returns 42, while an empty
                // store returns Configuration.APP_ID.
                return if (sharedPreferences.contains(APP_ID_PREF)) {
                    sharedPreferences.getInt(APP_ID_PREF, Configuration.APP_ID)
                } else {
                    Configuration.APP_ID
                }
            }

            override fun isStored(): Boolean {
                return sharedPreferences.contains(APP_ID_PREF)
            }

            /**
             * Once written, the value takes precedence over Configuration.APP_ID on every later
             * getAppId call.
             */
            override fun store(appId: Int) {
                sharedPreferences.edit()
                    .putInt(APP_ID_PREF, appId)
                    .apply()
            }
        }
    }

}
