/*
 * Supplies a Context from AppModule with no other inputs: get() delegates to the static helper,
 * which calls the module and keeps no copy of the result.
 */
package com.ralvevex.app13828.component.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesApplicationContext$app_releaseFactory implements Factory<Context> {
  private final AppModule module;

  public AppModule_ProvidesApplicationContext$app_releaseFactory(AppModule module) {  
    this.module = module;
  }

  @Override
  public Context get() {  
    return providesApplicationContext$app_release(module);
  }

  public static AppModule_ProvidesApplicationContext$app_releaseFactory create(AppModule module) {  
    return new AppModule_ProvidesApplicationContext$app_releaseFactory(module);
  }

  public static Context providesApplicationContext$app_release(AppModule instance) {
    // The null check makes a null Context fail right here with a NullPointerException, instead of
    // later at first use.
    return Preconditions.checkNotNull(instance.providesApplicationContext$app_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
