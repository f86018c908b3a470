/*
 * Creates ShopRepository instances for injection by implementing Dagger's Factory. Construction
 * stores the RepositoryModule with the ShopApi and TokenErrorHandler providers. get() resolves
 * them and calls the static helper, which delegates to the module and refuses a null result.
 */
package com.ralvevex.app13828.component.module;

import com.ralvevex.app13828.component.network.TokenErrorHandler;
import com.ralvevex.app13828.component.network.api.ShopApi;
import com.ralvevex.app13828.component.network.repository.ShopRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesShopRepository$app_releaseFactory implements Factory<ShopRepository> {
  private final RepositoryModule module;

  private final Provider<ShopApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesShopRepository$app_releaseFactory(RepositoryModule module,
      Provider<ShopApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override
  public ShopRepository get() {
    // ShopApi is fetched before TokenErrorHandler, and each call reaches the module again.
    return providesShopRepository$app_release(module, apiProvider.get(), tokenErrorHandlerProvider.get());
  }

  /**
   * Static alternative to the constructor with the same arguments; each call makes a new factory.
   */
  public static RepositoryModule_ProvidesShopRepository$app_releaseFactory create(
      RepositoryModule module, Provider<ShopApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    return new RepositoryModule_ProvidesShopRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider);
  }

  public static ShopRepository providesShopRepository$app_release(RepositoryModule module,
      ShopApi api, TokenErrorHandler tokenErrorHandler) {
    // A null from the module raises NullPointerException with this message.
    return Preconditions.checkNotNull(module.providesShopRepository$app_release(api, tokenErrorHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
