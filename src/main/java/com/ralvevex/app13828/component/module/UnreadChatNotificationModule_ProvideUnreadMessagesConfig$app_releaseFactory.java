/*
 * Supplies UnreadMessagesConfig to the dependency graph by passing a SharedPreferences, taken from
 * its provider, to UnreadChatNotificationModule. get() and the static helper share one path, and
 * the helper refuses a null result from the module.
 */
package com.ralvevex.app13828.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app13828.component.stat.UnreadMessagesConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UnreadChatNotificationModule_ProvideUnreadMessagesConfig$app_releaseFactory implements Factory<UnreadMessagesConfig> {
  private final UnreadChatNotificationModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public UnreadChatNotificationModule_ProvideUnreadMessagesConfig$app_releaseFactory(
      UnreadChatNotificationModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public UnreadMessagesConfig get() {
    // The preferences provider is queried on each get(), and this class keeps no instance between
    // calls.
    return provideUnreadMessagesConfig$app_release(module, sharedPreferencesProvider.get());
  }

  public static UnreadChatNotificationModule_ProvideUnreadMessagesConfig$app_releaseFactory create(
      UnreadChatNotificationModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new UnreadChatNotificationModule_ProvideUnreadMessagesConfig$app_releaseFactory(module, sharedPreferencesProvider);
  }

  public static UnreadMessagesConfig provideUnreadMessagesConfig$app_release(UnreadChatNotificationModule instance, SharedPreferences sharedPreferences) {
    // If the module returns null, checkNotNull throws NullPointerException with this message
    // instead of handing null to the caller.
    return Preconditions.checkNotNull(instance.provideUnreadMessagesConfig$app_release(sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
