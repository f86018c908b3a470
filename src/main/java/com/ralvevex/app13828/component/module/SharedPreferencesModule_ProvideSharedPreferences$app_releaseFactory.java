/*
 * Supplies SharedPreferences to Dagger's graph from the Application. get() fetches the Application
 * from applicationProvider and passes it, with the module, to the static
 * provideSharedPreferences$app_release, which delegates to the module's method of the same name
 * and rejects a null. Each get() goes through the module again, so whether callers share one
 * instance depends on the module and on how this binding is scoped.
 */
package com.ralvevex.app13828.component.module;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for the default SharedPreferences of the Application.
 */
public final class SharedPreferencesModule_ProvideSharedPreferences$app_releaseFactory implements Factory<SharedPreferences> {
  private final SharedPreferencesModule module;

  /**
   * Asked for the Application on each get(), not when the factory is created.
   */
  private final Provider<Application> applicationProvider;

  public SharedPreferencesModule_ProvideSharedPreferences$app_releaseFactory(SharedPreferencesModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideSharedPreferences$app_release(module, applicationProvider.get());
  }

  public static SharedPreferencesModule_ProvideSharedPreferences$app_releaseFactory create(SharedPreferencesModule module, Provider<Application> applicationProvider) {
    return new SharedPreferencesModule_ProvideSharedPreferences$app_releaseFactory(module, applicationProvider);
  }

  /**
   * A null from the module throws NullPointerException.
   */
  public static SharedPreferences provideSharedPreferences$app_release(SharedPreferencesModule module, Application application) {
    return Preconditions.checkNotNull(module.provideSharedPreferences$app_release(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
