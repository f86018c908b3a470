/*
 * Supplies a LoginPopupConfig for injection. Each get() takes a SharedPreferences from its
 * provider, calls LoginPopupConfigModule's provideSharePopupConfig$app_release with it and returns
 * that result. Nothing is cached here, so the module runs once per get().
 */
package com.ralvevex.app13828.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app13828.component.stat.LoginPopupConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory implements Factory<LoginPopupConfig> {
  private final LoginPopupConfigModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public LoginPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory(
      LoginPopupConfigModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {  
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public LoginPopupConfig get() {  
    // The module method is named provideSharePopupConfig$app_release yet returns LoginPopupConfig.
    // Renaming it in the module means changing this call and the static helper together.
    return provideSharePopupConfig$app_release(module, sharedPreferencesProvider.get());
  }

  public static LoginPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory create(
      LoginPopupConfigModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {  
    return new LoginPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory(module, sharedPreferencesProvider);
  }

  public static LoginPopupConfig provideSharePopupConfig$app_release(LoginPopupConfigModule instance, SharedPreferences sharedPreferences) {
    // A null LoginPopupConfig from the module raises NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideSharePopupConfig$app_release(sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
