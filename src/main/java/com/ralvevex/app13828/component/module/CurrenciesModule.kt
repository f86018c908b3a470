/*
 * Supplies one shared CurrenciesManager built on the app's SharedPreferences.
 */
package com.ralvevex.app13828.component.module

import android.content.SharedPreferences

import com.ralvevex.app13828.model.tool.CurrenciesManager

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class CurrenciesModule {

    /**
     * Singleton scope gives every consumer the same manager instance.
     */
    @Provides
    @Singleton
    internal fun provideCurrenciesManager(sharedPreferences: SharedPreferences): CurrenciesManager {
        return CurrenciesManager(sharedPreferences)
    }
}
