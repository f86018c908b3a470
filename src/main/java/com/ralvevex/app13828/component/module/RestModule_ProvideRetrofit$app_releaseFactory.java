/*
 * Builds Retrofit by passing Gson and an OkHttpClient, fetched from their providers, to
 * RestModule.provideRetrofit$app_release. Construction only stores the providers; every get reads
 * both of them again.
 */
package com.ralvevex.app13828.component.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Dagger factory for Retrofit, built from Gson and the OkHttpClient. Nothing is cached here.
 */
public final class RestModule_ProvideRetrofit$app_releaseFactory implements Factory<Retrofit> {
  private final RestModule module;

  /**
   * Supplies the Gson passed to the module's Retrofit builder.
   */
  private final Provider<Gson> gsonProvider;

  /**
   * Supplies the client passed to the module's Retrofit builder, read on every get.
   */
  private final Provider<OkHttpClient> okHttpClientProvider;

  public RestModule_ProvideRetrofit$app_releaseFactory(RestModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    // Gson is fetched first, then the client, and both go straight to the static method.
    return provideRetrofit$app_release(module, gsonProvider.get(), okHttpClientProvider.get());
  }

  public static RestModule_ProvideRetrofit$app_releaseFactory create(RestModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpClientProvider) {
    // Stores its arguments only, so building this factory fetches no dependency.
    return new RestModule_ProvideRetrofit$app_releaseFactory(module, gsonProvider, okHttpClientProvider);
  }

  /**
   * A null from the module throws NullPointerException.
   */
  public static Retrofit provideRetrofit$app_release(RestModule module, Gson gson, OkHttpClient okHttpClient) {
    // Fails with a NullPointerException if the module yields null.
    return Preconditions.checkNotNull(module.provideRetrofit$app_release(gson, okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
