/*
 * Assembles a NotificationHandler for injection from six dependencies: a Context, an
 * AccountManager, a MenuConfigStorage, an AppConfigStorage, a Gson and an UnreadMessagesConfig.
 * Each get() resolves every provider in that order and passes the values to
 * NotificationHandlerModule, so any provider that builds new objects does so once per get(). The
 * class caches nothing, and a null from the module becomes an immediate NullPointerException.
 */
package com.ralvevex.app13828.component.module;

import android.content.Context;

import com.ralvevex.app13828.component.AccountManager;
import com.ralvevex.app13828.component.AppConfigStorage;
import com.ralvevex.app13828.component.MenuConfigStorage;
import com.ralvevex.app13828.component.notification.NotificationHandler;
import com.ralvevex.app13828.component.stat.UnreadMessagesConfig;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NotificationHandlerModule_ProvideNotificationHandler$app_releaseFactory implements Factory<NotificationHandler> {
  private final NotificationHandlerModule module;

  private final Provider<Context> contextProvider;

  /**
   * The AccountManager factory in this package also consumes an UnreadMessagesConfig. This factory
   * requests one again directly, so the handler gets the config from a separate provider call.
   */
  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<MenuConfigStorage> menuConfigStorageProvider;

  private final Provider<AppConfigStorage> appConfigStorageProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<UnreadMessagesConfig> unreadMessagesConfigProvider;

  /**
   * Stores the module and six providers without resolving any of them, so construction has no side
   * effects on the dependency graph.
   */
  public NotificationHandlerModule_ProvideNotificationHandler$app_releaseFactory(
      NotificationHandlerModule module,
      Provider<Context> contextProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<MenuConfigStorage> menuConfigStorageProvider,
      Provider<AppConfigStorage> appConfigStorageProvider,
      Provider<Gson> gsonProvider,
      Provider<UnreadMessagesConfig> unreadMessagesConfigProvider) {  
    this.module = module;
    this.contextProvider = contextProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.menuConfigStorageProvider = menuConfigStorageProvider;
    this.appConfigStorageProvider = appConfigStorageProvider;
    this.gsonProvider = gsonProvider;
    this.unreadMessagesConfigProvider = unreadMessagesConfigProvider;
  }

  @Override
  public NotificationHandler get() {  
    // Resolution order is context, account manager, menu config storage, app config storage, Gson,
    // then unread messages config. If an earlier provider throws, the later ones are never called.
    return provideNotificationHandler$app_release(module, contextProvider.get(), accountManagerProvider.get(), menuConfigStorageProvider.get(), appConfigStorageProvider.get(), gsonProvider.get(), unreadMessagesConfigProvider.get());
  }

  public static NotificationHandlerModule_ProvideNotificationHandler$app_releaseFactory create(
      NotificationHandlerModule module,
      Provider<Context> contextProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<MenuConfigStorage> menuConfigStorageProvider,
      Provider<AppConfigStorage> appConfigStorageProvider,
      Provider<Gson> gsonProvider,
      Provider<UnreadMessagesConfig> unreadMessagesConfigProvider) {  
    return new NotificationHandlerModule_ProvideNotificationHandler$app_releaseFactory(module, contextProvider, accountManagerProvider, menuConfigStorageProvider, appConfigStorageProvider, gsonProvider, unreadMessagesConfigProvider);
  }

  public static NotificationHandler provideNotificationHandler$app_release(NotificationHandlerModule instance, Context context, AccountManager accountManager, MenuConfigStorage menuConfigStorage, AppConfigStorage appConfigStorage, Gson gson, UnreadMessagesConfig unreadMessagesConfig) {
    // The module receives the six values in the same order they were resolved. A null result
    // raises NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideNotificationHandler$app_release(context, accountManager, menuConfigStorage, appConfigStorage, gson, unreadMessagesConfig), "Cannot return null from a non-@Nullable @Provides method");
  }
}
