/*
 * Provides a CurrenciesManager for injection. On each get() it draws a SharedPreferences from its
 * provider, passes it to CurrenciesModule and returns the module's result. The factory keeps no
 * instance of its own, so what each call returns is whatever the module returns for it.
 */
package com.ralvevex.app13828.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app13828.model.tool.CurrenciesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CurrenciesModule_ProvideCurrenciesManager$app_releaseFactory implements Factory<CurrenciesManager> {
  private final CurrenciesModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public CurrenciesModule_ProvideCurrenciesManager$app_releaseFactory(
      CurrenciesModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {  
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public CurrenciesManager get() {  
    // Resolving the provider inside get() rather than in the constructor defers obtaining
    // SharedPreferences until a CurrenciesManager is actually requested.
    return provideCurrenciesManager$app_release(module, sharedPreferencesProvider.get());
  }

  public static CurrenciesModule_ProvideCurrenciesManager$app_releaseFactory create(
      CurrenciesModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {  
    return new CurrenciesModule_ProvideCurrenciesManager$app_releaseFactory(module, sharedPreferencesProvider);
  }

  public static CurrenciesManager provideCurrenciesManager$app_release(CurrenciesModule instance, SharedPreferences sharedPreferences) {
    // Returns the module's value unchanged, or throws NullPointerException with this message when
    // it is null.
    return Preconditions.checkNotNull(instance.provideCurrenciesManager$app_release(sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
