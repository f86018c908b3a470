/*
 * Supplies MyAccountRepository instances to Dagger as a Factory. The MyAccountApi and
 * TokenErrorHandler providers kept by the constructor are only read when get() is called. Their
 * values then go through the static helper to RepositoryModule, and a null return is turned into
 * an exception.
 */
package com.ralvevex.app13828.component.module;

import com.ralvevex.app13828.component.network.TokenErrorHandler;
import com.ralvevex.app13828.component.network.api.MyAccountApi;
import com.ralvevex.app13828.component.network.repository.MyAccountRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesMyAccountRepository$app_releaseFactory implements Factory<MyAccountRepository> {
  private final RepositoryModule module;

  private final Provider<MyAccountApi> apiProvider;

  /**
   * Read after the MyAccountApi provider on each get().
   */
  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesMyAccountRepository$app_releaseFactory(RepositoryModule module,
      Provider<MyAccountApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override
  public MyAccountRepository get() {
    // Every call repeats the lookups and asks the module for a repository. Sharing, if any, is
    // decided by the module or the providers.
    return providesMyAccountRepository$app_release(module, apiProvider.get(), tokenErrorHandlerProvider.get());
  }

  public static RepositoryModule_ProvidesMyAccountRepository$app_releaseFactory create(
      RepositoryModule module, Provider<MyAccountApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    return new RepositoryModule_ProvidesMyAccountRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider);
  }

  public static MyAccountRepository providesMyAccountRepository$app_release(RepositoryModule module,
      MyAccountApi api, TokenErrorHandler tokenErrorHandler) {
    // A null from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.providesMyAccountRepository$app_release(api, tokenErrorHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
