/*
 * Builds Picasso by fetching a Context and an OkHttpClient from its providers and passing them to
 * RestModule.providePicasso$app_release. The providers are only stored at construction; both are
 * read on each get call.
 */
package com.ralvevex.app13828.component.module;

import android.content.Context;

import com.squareup.picasso.Picasso;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Dagger factory for Picasso, built from the application Context and the shared OkHttpClient.
 */
public final class RestModule_ProvidePicasso$app_releaseFactory implements Factory<Picasso> {
  private final RestModule module;

  /**
   * Read afresh on each get. The instance it yields is whatever Context the component binds.
   */
  private final Provider<Context> contextProvider;

  /**
   * The client Picasso is built with; whether it is shared depends on this provider's binding.
   */
  private final Provider<OkHttpClient> okHttpClientProvider;

  public RestModule_ProvidePicasso$app_releaseFactory(RestModule module, Provider<Context> contextProvider, Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Picasso get() {
    // Context is fetched before the client, in argument order.
    return providePicasso$app_release(module, contextProvider.get(), okHttpClientProvider.get());
  }

  public static RestModule_ProvidePicasso$app_releaseFactory create(RestModule module, Provider<Context> contextProvider, Provider<OkHttpClient> okHttpClientProvider) {
    // Only stores its arguments; no dependency is created until get runs.
    return new RestModule_ProvidePicasso$app_releaseFactory(module, contextProvider, okHttpClientProvider);
  }

  /**
   * A null from the module throws NullPointerException.
   */
  public static Picasso providePicasso$app_release(RestModule module, Context context, OkHttpClient okHttpClient) {
    // Fails fast on null rather than handing a null Picasso to injected classes.
    return Preconditions.checkNotNull(module.providePicasso$app_release(context, okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
