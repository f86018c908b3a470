/*
 * Builds an AppConfigStorage for injection by holding an AppConfigStorageModule and providers for
 * SharedPreferences, Gson and CurrenciesManager. It resolves all three on each get() and hands
 * them to the module. Nothing is cached here, so each get() yields whatever the module returns for
 * that call. The static create method and the constructor only store references and invoke no
 * provider, so building the factory creates no dependencies.
 */
package com.ralvevex.app13828.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app13828.component.AppConfigStorage;
import com.ralvevex.app13828.model.tool.CurrenciesManager;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppConfigStorageModule_ProvideAppConfigStorage$app_releaseFactory implements Factory<AppConfigStorage> {
  private final AppConfigStorageModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<CurrenciesManager> currenciesManagerProvider;

  public AppConfigStorageModule_ProvideAppConfigStorage$app_releaseFactory(
      AppConfigStorageModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Gson> gsonProvider,
      Provider<CurrenciesManager> currenciesManagerProvider) {  
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.gsonProvider = gsonProvider;
    this.currenciesManagerProvider = currenciesManagerProvider;
  }

  @Override
  public AppConfigStorage get() {  
    // Providers are resolved in the order preferences, Gson, currencies manager, which matches the
    // module method's parameter order.
    return provideAppConfigStorage$app_release(module, sharedPreferencesProvider.get(), gsonProvider.get(), currenciesManagerProvider.get());
  }

  public static AppConfigStorageModule_ProvideAppConfigStorage$app_releaseFactory create(
      AppConfigStorageModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Gson> gsonProvider,
      Provider<CurrenciesManager> currenciesManagerProvider) {  
    return new AppConfigStorageModule_ProvideAppConfigStorage$app_releaseFactory(module, sharedPreferencesProvider, gsonProvider, currenciesManagerProvider);
  }

  public static AppConfigStorage provideAppConfigStorage$app_release(AppConfigStorageModule instance, SharedPreferences sharedPreferences, Gson gson, CurrenciesManager currenciesManager) {
    // A null from the module surfaces here as a NullPointerException carrying this message, so
    // callers never receive a null AppConfigStorage.
    return Preconditions.checkNotNull(instance.provideAppConfigStorage$app_release(sharedPreferences, gson, currenciesManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
