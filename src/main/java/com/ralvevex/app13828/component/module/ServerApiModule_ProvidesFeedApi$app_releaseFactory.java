/*
 * Builds FeedApi by passing the Retrofit from retrofitProvider to
 * ServerApiModule.providesFeedApi$app_release and throwing on a null result. Construction stores
 * the provider without reading it.
 */
package com.ralvevex.app13828.component.module;

import com.ralvevex.app13828.component.network.api.FeedApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Dagger factory for FeedApi, created from the shared Retrofit. Nothing is cached here.
 */
public final class ServerApiModule_ProvidesFeedApi$app_releaseFactory implements Factory<FeedApi> {
  private final ServerApiModule module;

  /**
   * Read on each get; which Retrofit comes back depends on its binding.
   */
  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesFeedApi$app_releaseFactory(ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FeedApi get() {
    // Fetches Retrofit and hands it to the static method unchanged.
    return providesFeedApi$app_release(module, retrofitProvider.get());
  }

  public static ServerApiModule_ProvidesFeedApi$app_releaseFactory create(ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    // Stores its arguments only.
    return new ServerApiModule_ProvidesFeedApi$app_releaseFactory(module, retrofitProvider);
  }

  /**
   * A null from the module throws NullPointerException.
   */
  public static FeedApi providesFeedApi$app_release(ServerApiModule module, Retrofit retrofit) {
    // The module call builds the API, and a null return throws NullPointerException.
    return Preconditions.checkNotNull(module.providesFeedApi$app_release(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
