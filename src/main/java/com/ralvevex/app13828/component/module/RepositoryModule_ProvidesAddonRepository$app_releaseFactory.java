/*
 * Produces an AddonRepository for injection by resolving an AddonApi and a TokenErrorHandler from
 * their providers on each get() and passing both to RepositoryModule. The factory holds only the
 * module and the two providers and caches no result. A null from the module is rejected with a
 * NullPointerException.
 */
package com.ralvevex.app13828.component.module;

import com.ralvevex.app13828.component.network.TokenErrorHandler;
import com.ralvevex.app13828.component.network.api.AddonApi;
import com.ralvevex.app13828.component.network.repository.AddonRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesAddonRepository$app_releaseFactory implements Factory<AddonRepository> {
  private final RepositoryModule module;

  private final Provider<AddonApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesAddonRepository$app_releaseFactory(
      RepositoryModule module,
      Provider<AddonApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {  
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override
  public AddonRepository get() {  
    // The API provider runs before the token error handler provider. If the API provider throws,
    // no handler is requested and no repository is built.
    return providesAddonRepository$app_release(module, apiProvider.get(), tokenErrorHandlerProvider.get());
  }

  public static RepositoryModule_ProvidesAddonRepository$app_releaseFactory create(
      RepositoryModule module,
      Provider<AddonApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {  
    return new RepositoryModule_ProvidesAddonRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider);
  }

  public static AddonRepository providesAddonRepository$app_release(RepositoryModule instance, AddonApi addonApi, TokenErrorHandler errorHandler) {
    // The parameter names differ from the field names, but the order, API first and then error
    // handler, is what the module method expects.
    return Preconditions.checkNotNull(instance.providesAddonRepository$app_release(addonApi, errorHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
