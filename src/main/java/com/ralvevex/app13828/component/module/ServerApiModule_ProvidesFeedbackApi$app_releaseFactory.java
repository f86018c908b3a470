/*
 * Builds FeedbackApi by passing the Retrofit from retrofitProvider to
 * ServerApiModule.providesFeedbackApi$app_release, which turns a null result into an exception.
 * Creating the factory fetches nothing.
 */
package com.ralvevex.app13828.component.module;

import com.ralvevex.app13828.component.network.api.FeedbackApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Dagger factory for FeedbackApi, created from the shared Retrofit. Nothing is cached here.
 */
public final class ServerApiModule_ProvidesFeedbackApi$app_releaseFactory implements Factory<FeedbackApi> {
  private final ServerApiModule module;

  /**
   * Read once per get call, never in the constructor.
   */
  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesFeedbackApi$app_releaseFactory(ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FeedbackApi get() {
    // Fetches Retrofit at get time and delegates straight to the static method.
    return providesFeedbackApi$app_release(module, retrofitProvider.get());
  }

  public static ServerApiModule_ProvidesFeedbackApi$app_releaseFactory create(ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    // Stores its arguments only; Retrofit is not requested here.
    return new ServerApiModule_ProvidesFeedbackApi$app_releaseFactory(module, retrofitProvider);
  }

  /**
   * A null from the module throws NullPointerException.
   */
  public static FeedbackApi providesFeedbackApi$app_release(ServerApiModule module, Retrofit retrofit) {
    // A null return becomes a NullPointerException with the contract message.
    return Preconditions.checkNotNull(module.providesFeedbackApi$app_release(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
