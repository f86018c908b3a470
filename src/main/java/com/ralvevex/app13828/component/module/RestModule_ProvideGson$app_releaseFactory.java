/*
 * Supplies a Gson instance from RestModule to Dagger. It takes no other dependencies, so get()
 * just calls the module through the null-checking static helper.
 */
package com.ralvevex.app13828.component.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RestModule_ProvideGson$app_releaseFactory implements Factory<Gson> {
  private final RestModule module;

  public RestModule_ProvideGson$app_releaseFactory(RestModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideGson$app_release(module);
  }

  public static RestModule_ProvideGson$app_releaseFactory create(RestModule module) {
    return new RestModule_ProvideGson$app_releaseFactory(module);
  }

  public static Gson provideGson$app_release(RestModule module) {
    // A null Gson from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideGson$app_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
