/*
 * Builds GalleryRepository instances for Dagger's graph through the Factory interface. Unlike the
 * other repository factories in this package, it needs a third dependency, SharedPreferences,
 * alongside GalleryApi and TokenErrorHandler. All three providers are held unresolved until get().
 * get() fetches them in argument order and passes them to RepositoryModule via the static helper,
 * which rejects a null result.
 */
package com.ralvevex.app13828.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app13828.component.network.TokenErrorHandler;
import com.ralvevex.app13828.component.network.api.GalleryApi;
import com.ralvevex.app13828.component.network.repository.GalleryRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesGalleryRepository$app_releaseFactory implements Factory<GalleryRepository> {
  private final RepositoryModule module;

  private final Provider<GalleryApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  /**
   * Third input to the repository; its value is fetched last in get().
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public RepositoryModule_ProvidesGalleryRepository$app_releaseFactory(RepositoryModule module,
      Provider<GalleryApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public GalleryRepository get() {
    // Lookup order is GalleryApi, then TokenErrorHandler, then SharedPreferences, matching the
    // parameter order of the module method. No result is cached.
    return providesGalleryRepository$app_release(module, apiProvider.get(), tokenErrorHandlerProvider.get(), sharedPreferencesProvider.get());
  }

  public static RepositoryModule_ProvidesGalleryRepository$app_releaseFactory create(
      RepositoryModule module, Provider<GalleryApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new RepositoryModule_ProvidesGalleryRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider, sharedPreferencesProvider);
  }

  public static GalleryRepository providesGalleryRepository$app_release(RepositoryModule module,
      GalleryApi api, TokenErrorHandler tokenErrorHandler,
      SharedPreferences sharedPreferences) {
    // If the module returns null, NullPointerException with this message is thrown.
    return Preconditions.checkNotNull(module.providesGalleryRepository$app_release(api, tokenErrorHandler, sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
