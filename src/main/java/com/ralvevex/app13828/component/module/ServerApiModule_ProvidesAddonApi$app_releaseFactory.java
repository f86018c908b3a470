/*
 * Builds AddonApi by handing the Retrofit from retrofitProvider to
 * ServerApiModule.providesAddonApi$app_release, which rejects a null result. Construction only
 * stores the provider.
 */
package com.ralvevex.app13828.component.module;

import com.ralvevex.app13828.component.network.api.AddonApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Dagger factory for AddonApi, created from the shared Retrofit. Nothing is cached here.
 */
public final class ServerApiModule_ProvidesAddonApi$app_releaseFactory implements Factory<AddonApi> {
  private final ServerApiModule module;

  /**
   * Read on every get; which Retrofit comes back depends on this provider's binding.
   */
  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesAddonApi$app_releaseFactory(ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AddonApi get() {
    // A single provider read, then the static method does the rest.
    return providesAddonApi$app_release(module, retrofitProvider.get());
  }

  public static ServerApiModule_ProvidesAddonApi$app_releaseFactory create(ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    // Stores its arguments only; Retrofit is not requested until get runs.
    return new ServerApiModule_ProvidesAddonApi$app_releaseFactory(module, retrofitProvider);
  }

  /**
   * A null from the module throws NullPointerException.
   */
  public static AddonApi providesAddonApi$app_release(ServerApiModule module, Retrofit retrofit) {
    // A null return becomes a NullPointerException carrying the contract message.
    return Preconditions.checkNotNull(module.providesAddonApi$app_release(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
