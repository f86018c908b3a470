/*
 * Supplies an AppIdStorage for injection by taking a SharedPreferences from its provider on each
 * get() and passing it to AppIdStorageModule. No result is cached in this class, so repeated get()
 * calls invoke the module each time.
 */
package com.ralvevex.app13828.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app13828.AppIdStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppIdStorageModule_ProvideAppIdStorage$app_releaseFactory implements Factory<AppIdStorage> {
  private final AppIdStorageModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public AppIdStorageModule_ProvideAppIdStorage$app_releaseFactory(
      AppIdStorageModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {  
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public AppIdStorage get() {  
    // The preferences provider is consulted on every call, not once at construction.
    return provideAppIdStorage$app_release(module, sharedPreferencesProvider.get());
  }

  public static AppIdStorageModule_ProvideAppIdStorage$app_releaseFactory create(
      AppIdStorageModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {  
    return new AppIdStorageModule_ProvideAppIdStorage$app_releaseFactory(module, sharedPreferencesProvider);
  }

  public static AppIdStorage provideAppIdStorage$app_release(AppIdStorageModule instance, SharedPreferences sharedPreferences) {
    // checkNotNull rejects a null from the module with a NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(instance.provideAppIdStorage$app_release(sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
