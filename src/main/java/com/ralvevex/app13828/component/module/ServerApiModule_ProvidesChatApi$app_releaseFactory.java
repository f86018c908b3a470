/*
 * Builds ChatApi by handing the Retrofit from retrofitProvider to
 * ServerApiModule.providesChatApi$app_release and rejecting a null result. Construction only
 * stores the provider.
 */
package com.ralvevex.app13828.component.module;

import com.ralvevex.app13828.component.network.api.ChatApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Dagger factory for ChatApi, created from the shared Retrofit. Nothing is cached here.
 */
public final class ServerApiModule_ProvidesChatApi$app_releaseFactory implements Factory<ChatApi> {
  private final ServerApiModule module;

  /**
   * Read on each get, not in the constructor.
   */
  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesChatApi$app_releaseFactory(ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ChatApi get() {
    // Fetches Retrofit here, at get time, and passes it on unchanged.
    return providesChatApi$app_release(module, retrofitProvider.get());
  }

  public static ServerApiModule_ProvidesChatApi$app_releaseFactory create(ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    // Stores its arguments only; nothing is fetched until get.
    return new ServerApiModule_ProvidesChatApi$app_releaseFactory(module, retrofitProvider);
  }

  /**
   * A null from the module throws NullPointerException.
   */
  public static ChatApi providesChatApi$app_release(ServerApiModule module, Retrofit retrofit) {
    // A null return becomes a NullPointerException with the contract message.
    return Preconditions.checkNotNull(module.providesChatApi$app_release(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
