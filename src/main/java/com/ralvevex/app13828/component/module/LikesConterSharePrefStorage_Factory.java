/*
 * Creates LikesConterSharePrefStorage objects directly through its constructor, feeding it a
 * SharedPreferences and a Gson drawn from two providers on each get(). Unlike the module-backed
 * factories, no module method sits in between. No null check is applied because a constructor
 * cannot yield null.
 */
package com.ralvevex.app13828.component.module;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LikesConterSharePrefStorage_Factory implements Factory<LikesConterSharePrefStorage> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;
  private final Provider<Gson> gsonProvider;

  public LikesConterSharePrefStorage_Factory(Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Gson> gsonProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public LikesConterSharePrefStorage get() {
    return newInstance(sharedPreferencesProvider.get(), gsonProvider.get());
  }

  public static LikesConterSharePrefStorage_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider, Provider<Gson> gsonProvider) {
    return new LikesConterSharePrefStorage_Factory(sharedPreferencesProvider, gsonProvider);
  }

  /**
   * Usable without a factory instance when both dependencies are already at hand.
   */
  public static LikesConterSharePrefStorage newInstance(SharedPreferences preferences, Gson gson) {
    return new LikesConterSharePrefStorage(preferences, gson);
  }
}
