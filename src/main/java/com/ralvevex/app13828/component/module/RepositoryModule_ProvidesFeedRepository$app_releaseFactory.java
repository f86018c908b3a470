/*
 * Hands out FeedRepository instances through Dagger's Factory. The module and the two providers
 * are fixed at construction. On each get() the FeedApi and TokenErrorHandler are fetched and
 * passed to RepositoryModule, and the static helper checks that the result is non-null.
 */
package com.ralvevex.app13828.component.module;

import com.ralvevex.app13828.component.network.TokenErrorHandler;
import com.ralvevex.app13828.component.network.api.FeedApi;
import com.ralvevex.app13828.component.network.repository.FeedRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesFeedRepository$app_releaseFactory implements Factory<FeedRepository> {
  private final RepositoryModule module;

  private final Provider<FeedApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesFeedRepository$app_releaseFactory(RepositoryModule module,
      Provider<FeedApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override
  public FeedRepository get() {
    // No caching: every call repeats both provider lookups and the module call, with the API
    // lookup first.
    return providesFeedRepository$app_release(module, apiProvider.get(), tokenErrorHandlerProvider.get());
  }

  public static RepositoryModule_ProvidesFeedRepository$app_releaseFactory create(
      RepositoryModule module, Provider<FeedApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    return new RepositoryModule_ProvidesFeedRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider);
  }

  /**
   * Public, so code that already holds a FeedApi and a TokenErrorHandler can build the repository
   * without providers and still get the same null guard.
   */
  public static FeedRepository providesFeedRepository$app_release(RepositoryModule module,
      FeedApi api, TokenErrorHandler tokenErrorHandler) {
    return Preconditions.checkNotNull(module.providesFeedRepository$app_release(api, tokenErrorHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
