/*
 * Provides one UnreadMessagesConfig built on the singleton SharedPreferences, and every injection
 * point shares it.
 */
package com.ralvevex.app13828.component.module

import android.content.SharedPreferences

import com.ralvevex.app13828.component.stat.UnreadMessagesConfig

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class UnreadChatNotificationModule {
    @Provides
    @Singleton
    internal fun provideUnreadMessagesConfig(sharedPreferences: SharedPreferences): UnreadMessagesConfig {
        return UnreadMessagesConfig(sharedPreferences)
    }
}
