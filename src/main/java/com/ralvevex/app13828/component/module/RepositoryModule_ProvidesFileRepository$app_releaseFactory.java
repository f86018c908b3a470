/*
 * Yields FileRepository instances for Dagger as a Factory. The RepositoryModule, a FileApi
 * provider and a TokenErrorHandler provider are captured up front. get() resolves both providers
 * and routes them through the static helper, which calls the module and null-checks its answer.
 */
package com.ralvevex.app13828.component.module;

import com.ralvevex.app13828.component.network.TokenErrorHandler;
import com.ralvevex.app13828.component.network.api.FileApi;
import com.ralvevex.app13828.component.network.repository.FileRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesFileRepository$app_releaseFactory implements Factory<FileRepository> {
  private final RepositoryModule module;

  private final Provider<FileApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  /**
   * Stores references only; no provider is invoked here, so dependencies stay unresolved until
   * get().
   */
  public RepositoryModule_ProvidesFileRepository$app_releaseFactory(RepositoryModule module,
      Provider<FileApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override
  public FileRepository get() {
    // Each call does both lookups and a fresh module call, and nothing is remembered between
    // calls.
    return providesFileRepository$app_release(module, apiProvider.get(), tokenErrorHandlerProvider.get());
  }

  public static RepositoryModule_ProvidesFileRepository$app_releaseFactory create(
      RepositoryModule module, Provider<FileApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    return new RepositoryModule_ProvidesFileRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider);
  }

  public static FileRepository providesFileRepository$app_release(RepositoryModule module,
      FileApi api, TokenErrorHandler tokenErrorHandler) {
    // A null result throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.providesFileRepository$app_release(api, tokenErrorHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
