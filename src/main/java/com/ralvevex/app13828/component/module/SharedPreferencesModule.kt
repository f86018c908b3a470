/*
 * Exposes the default SharedPreferences for the application as one Dagger singleton, so every
 * injected consumer reads and writes the same preferences.
 */
package com.ralvevex.app13828.component.module

import android.app.Application
import android.content.SharedPreferences
import android.preference.PreferenceManager

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class SharedPreferencesModule {
    @Singleton
    @Provides
    internal fun provideSharedPreferences(application: Application): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(application)
    }
}
