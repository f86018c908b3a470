/*
 * Produces a MenuConfigStorage for injection by drawing a SharedPreferences and a Gson from two
 * providers on each get() and passing both to MenuConfigStorageModule. The class holds only these
 * three references and caches no result. A null from the module becomes a NullPointerException, so
 * consumers can rely on a non-null storage.
 */
package com.ralvevex.app13828.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app13828.component.MenuConfigStorage;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MenuConfigStorageModule_ProvideMenuConfigStorage$app_releaseFactory implements Factory<MenuConfigStorage> {
  private final MenuConfigStorageModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Gson> gsonProvider;

  public MenuConfigStorageModule_ProvideMenuConfigStorage$app_releaseFactory(
      MenuConfigStorageModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Gson> gsonProvider) {  
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public MenuConfigStorage get() {  
    // Preferences are resolved before Gson, matching the module's parameter order. An exception
    // from either provider propagates, and no storage is built.
    return provideMenuConfigStorage$app_release(module, sharedPreferencesProvider.get(), gsonProvider.get());
  }

  public static MenuConfigStorageModule_ProvideMenuConfigStorage$app_releaseFactory create(
      MenuConfigStorageModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Gson> gsonProvider) {  
    // Only stores the three references; no provider is called until get().
    return new MenuConfigStorageModule_ProvideMenuConfigStorage$app_releaseFactory(module, sharedPreferencesProvider, gsonProvider);
  }

  public static MenuConfigStorage provideMenuConfigStorage$app_release(MenuConfigStorageModule instance, SharedPreferences sharedPreferences, Gson gson) {
    return Preconditions.checkNotNull(instance.provideMenuConfigStorage$app_release(sharedPreferences, gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
