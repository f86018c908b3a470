/*
 * Builds an OkHttpClient from three dependencies: it asks each provider for an instance and hands
 * them, with the module, to RestModule.provideOkHttpClient$app_release. create and the constructor
 * only store the providers, so no dependency is fetched until get runs. The static provide method
 * is shared by get and by any caller that already holds the three objects, and it rejects a null
 * result.
 */
package com.ralvevex.app13828.component.module;

import com.ralvevex.app13828.AppIdStorage;
import com.ralvevex.app13828.component.AccountManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * Dagger factory for the OkHttpClient, built from the account manager, the app id storage and
 * the cache. Each get() builds a new client; the component's DoubleCheck keeps one.
 */
public final class RestModule_ProvideOkHttpClient$app_releaseFactory implements Factory<OkHttpClient> {
  /**
   * The module whose provide method actually builds the client.
   */
  private final RestModule module;

  /**
   * Each of these three providers is read once per get call. Whether it hands back a shared object
   * or a new one depends on how it is bound.
   */
  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppIdStorage> appIdStorageProvider;

  private final Provider<Cache> cacheProvider;

  public RestModule_ProvideOkHttpClient$app_releaseFactory(RestModule module, Provider<AccountManager> accountManagerProvider, Provider<AppIdStorage> appIdStorageProvider, Provider<Cache> cacheProvider) {
    this.module = module;
    this.accountManagerProvider = accountManagerProvider;
    this.appIdStorageProvider = appIdStorageProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public OkHttpClient get() {
    // The three providers are read in argument order: account manager, then app id storage, then
    // cache.
    return provideOkHttpClient$app_release(module, accountManagerProvider.get(), appIdStorageProvider.get(), cacheProvider.get());
  }

  /**
   * Equivalent to the constructor; it stores the arguments without calling any provider.
   */
  public static RestModule_ProvideOkHttpClient$app_releaseFactory create(RestModule module, Provider<AccountManager> accountManagerProvider, Provider<AppIdStorage> appIdStorageProvider, Provider<Cache> cacheProvider) {
    return new RestModule_ProvideOkHttpClient$app_releaseFactory(module, accountManagerProvider, appIdStorageProvider, cacheProvider);
  }

  /**
   * A null from the module throws NullPointerException.
   */
  public static OkHttpClient provideOkHttpClient$app_release(RestModule module, AccountManager accountManager, AppIdStorage appIdStorage, Cache cache) {
    // The message names the broken contract, a non-@Nullable @Provides method returning null.
    return Preconditions.checkNotNull(module.provideOkHttpClient$app_release(accountManager, appIdStorage, cache), "Cannot return null from a non-@Nullable @Provides method");
  }
}
