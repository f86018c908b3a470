/*
 * Builds AppConfigRepository instances for Dagger through its Factory interface. The constructor
 * and create() only store the module and the two providers. The providers are read when get()
 * runs, their values are passed to RepositoryModule, and the static helper null-checks the result.
 */
package com.ralvevex.app13828.component.module;

import com.ralvevex.app13828.component.network.TokenErrorHandler;
import com.ralvevex.app13828.component.network.api.AppConfigApi;
import com.ralvevex.app13828.component.network.repository.AppConfigRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesAppConfigRepository$app_releaseFactory implements Factory<AppConfigRepository> {
  private final RepositoryModule module;

  private final Provider<AppConfigApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesAppConfigRepository$app_releaseFactory(RepositoryModule module,
      Provider<AppConfigApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override
  public AppConfigRepository get() {
    // Resolves the AppConfigApi before the TokenErrorHandler, since Java evaluates arguments left
    // to right. Each call asks the module again, and nothing is cached in this factory.
    return providesAppConfigRepository$app_release(module, apiProvider.get(), tokenErrorHandlerProvider.get());
  }

  public static RepositoryModule_ProvidesAppConfigRepository$app_releaseFactory create(RepositoryModule module,
      Provider<AppConfigApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    return new RepositoryModule_ProvidesAppConfigRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider);
  }

  public static AppConfigRepository providesAppConfigRepository$app_release(RepositoryModule module,
      AppConfigApi api, TokenErrorHandler tokenErrorHandler) {
    // A null from the module throws NullPointerException carrying this message.
    return Preconditions.checkNotNull(module.providesAppConfigRepository$app_release(api, tokenErrorHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
