/*
 * Supplies one NotificationHandler per Dagger component, built from the context, account manager,
 * menu and app config storages, Gson and unread-message settings.
 */
package com.ralvevex.app13828.component.module

import android.content.Context

import com.ralvevex.app13828.component.AccountManager
import com.ralvevex.app13828.component.AppConfigStorage
import com.ralvevex.app13828.component.MenuConfigStorage
import com.ralvevex.app13828.component.notification.NotificationHandler
import com.ralvevex.app13828.component.stat.UnreadMessagesConfig
import com.google.gson.Gson

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class NotificationHandlerModule {
    @Provides
    @Singleton
    internal fun provideNotificationHandler(context: Context,
                                            accountManager: AccountManager,
                                            menuConfigStorage: MenuConfigStorage,
                                            appConfigStorage: AppConfigStorage,
                                            gson: Gson,
                                            unreadMessagesConfig: UnreadMessagesConfig
    ): NotificationHandler {
        // The arguments are passed by position, so their order must match the NotificationHandler
        // constructor.
        return NotificationHandler(
            context, accountManager, menuConfigStorage, appConfigStorage, gson, unreadMessagesConfig
        )
    }
}
