/*
 * Builds an AccountManager for injection by holding an AccountManagerModule and three providers.
 * On each get() it draws a SharedPreferences, an UnreadMessagesConfig and a Gson, and passes them
 * to the module's provide method. The factory caches nothing, so every get() calls the module
 * again and asks each provider anew. A null result from the module becomes an immediate
 * NullPointerException instead of reaching the injection site.
 */
package com.ralvevex.app13828.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app13828.component.AccountManager;
import com.ralvevex.app13828.component.stat.UnreadMessagesConfig;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountManagerModule_ProvideAccountManager$app_releaseFactory implements Factory<AccountManager> {
  private final AccountManagerModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<UnreadMessagesConfig> unreadMessagesConfigProvider;

  private final Provider<Gson> gsonProvider;

  public AccountManagerModule_ProvideAccountManager$app_releaseFactory(
      AccountManagerModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<UnreadMessagesConfig> unreadMessagesConfigProvider,
      Provider<Gson> gsonProvider) {  
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.unreadMessagesConfigProvider = unreadMessagesConfigProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public AccountManager get() {  
    // Arguments are fetched left to right, so the preferences provider runs before the config and
    // Gson providers. If any of them throws, the call is aborted and the module is never reached.
    return provideAccountManager$app_release(module, sharedPreferencesProvider.get(), unreadMessagesConfigProvider.get(), gsonProvider.get());
  }

  /**
   * Static equivalent of the constructor; it only stores the module and providers and calls none
   * of them, so building the factory creates no dependencies.
   */
  public static AccountManagerModule_ProvideAccountManager$app_releaseFactory create(
      AccountManagerModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<UnreadMessagesConfig> unreadMessagesConfigProvider,
      Provider<Gson> gsonProvider) {  
    return new AccountManagerModule_ProvideAccountManager$app_releaseFactory(module, sharedPreferencesProvider, unreadMessagesConfigProvider, gsonProvider);
  }

  public static AccountManager provideAccountManager$app_release(AccountManagerModule instance, SharedPreferences sharedPreferences, UnreadMessagesConfig unreadMessagesConfig, Gson gson) {
    // Preconditions.checkNotNull throws NullPointerException with this message when the module
    // returns null; otherwise the value passes through unchanged.
    return Preconditions.checkNotNull(instance.provideAccountManager$app_release(sharedPreferences, unreadMessagesConfig, gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
