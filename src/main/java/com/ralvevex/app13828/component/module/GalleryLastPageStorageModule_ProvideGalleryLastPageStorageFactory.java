/*
 * Builds a GalleryLastPageStorage for injection by pulling a SharedPreferences from its provider
 * on each get() and passing it to GalleryLastPageStorageModule. The class stores only the module
 * and the provider and caches no result. A null return from the module becomes an immediate
 * NullPointerException.
 */
package com.ralvevex.app13828.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app13828.component.GalleryLastPageStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GalleryLastPageStorageModule_ProvideGalleryLastPageStorageFactory implements Factory<GalleryLastPageStorage> {
  private final GalleryLastPageStorageModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public GalleryLastPageStorageModule_ProvideGalleryLastPageStorageFactory(
      GalleryLastPageStorageModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {  
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public GalleryLastPageStorage get() {  
    // A new provider lookup happens on every get(), so each call uses whatever SharedPreferences
    // the provider hands out at that moment.
    return provideGalleryLastPageStorage(module, sharedPreferencesProvider.get());
  }

  public static GalleryLastPageStorageModule_ProvideGalleryLastPageStorageFactory create(
      GalleryLastPageStorageModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {  
    // create and the constructor are interchangeable, and neither touches the provider.
    return new GalleryLastPageStorageModule_ProvideGalleryLastPageStorageFactory(module, sharedPreferencesProvider);
  }

  public static GalleryLastPageStorage provideGalleryLastPageStorage(GalleryLastPageStorageModule instance, SharedPreferences sharedPreferences) {
    // The module must not return null; if it does, checkNotNull throws NullPointerException with
    // this message.
    return Preconditions.checkNotNull(instance.provideGalleryLastPageStorage(sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
