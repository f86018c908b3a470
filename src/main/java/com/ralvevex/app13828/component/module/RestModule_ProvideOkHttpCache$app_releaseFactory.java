/*
 * Supplies an OkHttp Cache to Dagger, built by RestModule from the Application. The Application
 * provider is held until get(), which resolves it and passes it through the static helper that
 * null-checks the module's Cache.
 */
package com.ralvevex.app13828.component.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;

public final class RestModule_ProvideOkHttpCache$app_releaseFactory implements Factory<Cache> {
  private final RestModule module;

  private final Provider<Application> applicationProvider;

  public RestModule_ProvideOkHttpCache$app_releaseFactory(RestModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Cache get() {
    // Each call asks the module for a Cache again; this factory keeps no instance of its own.
    return provideOkHttpCache$app_release(module, applicationProvider.get());
  }

  public static RestModule_ProvideOkHttpCache$app_releaseFactory create(RestModule module,
      Provider<Application> applicationProvider) {
    return new RestModule_ProvideOkHttpCache$app_releaseFactory(module, applicationProvider);
  }

  public static Cache provideOkHttpCache$app_release(RestModule module, Application application) {
    // A null from the module ends in NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideOkHttpCache$app_release(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
