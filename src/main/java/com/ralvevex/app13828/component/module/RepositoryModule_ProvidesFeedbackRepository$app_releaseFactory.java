/*
 * Provides FeedbackRepository objects to Dagger by implementing Factory. The stored providers for
 * FeedbackApi and TokenErrorHandler are resolved lazily in get(). Their values go to
 * RepositoryModule via the static helper, which turns a null result into an exception.
 */
package com.ralvevex.app13828.component.module;

import com.ralvevex.app13828.component.network.TokenErrorHandler;
import com.ralvevex.app13828.component.network.api.FeedbackApi;
import com.ralvevex.app13828.component.network.repository.FeedbackRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesFeedbackRepository$app_releaseFactory implements Factory<FeedbackRepository> {
  private final RepositoryModule module;

  /**
   * Supplies the API passed as the first repository dependency and is queried once per get().
   */
  private final Provider<FeedbackApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesFeedbackRepository$app_releaseFactory(RepositoryModule module,
      Provider<FeedbackApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override
  public FeedbackRepository get() {
    // Arguments are evaluated left to right, so the FeedbackApi provider runs before the
    // TokenErrorHandler provider. The module decides whether instances are shared.
    return providesFeedbackRepository$app_release(module, apiProvider.get(), tokenErrorHandlerProvider.get());
  }

  public static RepositoryModule_ProvidesFeedbackRepository$app_releaseFactory create(
      RepositoryModule module, Provider<FeedbackApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    return new RepositoryModule_ProvidesFeedbackRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider);
  }

  public static FeedbackRepository providesFeedbackRepository$app_release(RepositoryModule module,
      FeedbackApi api, TokenErrorHandler tokenErrorHandler) {
    // A null from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(module.providesFeedbackRepository$app_release(api, tokenErrorHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
