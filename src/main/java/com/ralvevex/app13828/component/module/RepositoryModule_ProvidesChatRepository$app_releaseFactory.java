/*
 * Produces ChatRepository instances on request for Dagger's graph. get() is the only place the
 * ChatApi and TokenErrorHandler providers are read. It forwards their values to RepositoryModule
 * through the static helper, which rejects a null result.
 */
package com.ralvevex.app13828.component.module;

import com.ralvevex.app13828.component.network.TokenErrorHandler;
import com.ralvevex.app13828.component.network.api.ChatApi;
import com.ralvevex.app13828.component.network.repository.ChatRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesChatRepository$app_releaseFactory implements Factory<ChatRepository> {
  /**
   * Receiver for the provides call; the factory does no building of its own.
   */
  private final RepositoryModule module;

  private final Provider<ChatApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesChatRepository$app_releaseFactory(RepositoryModule module,
      Provider<ChatApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override
  public ChatRepository get() {
    // Fresh provider lookups happen on each call, ChatApi before TokenErrorHandler. Whether the
    // same repository comes back each time depends on the module.
    return providesChatRepository$app_release(module, apiProvider.get(), tokenErrorHandlerProvider.get());
  }

  public static RepositoryModule_ProvidesChatRepository$app_releaseFactory create(
      RepositoryModule module, Provider<ChatApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    return new RepositoryModule_ProvidesChatRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider);
  }

  public static ChatRepository providesChatRepository$app_release(RepositoryModule module,
      ChatApi api, TokenErrorHandler tokenErrorHandler) {
    // Throws NullPointerException with this message when the module returns null.
    return Preconditions.checkNotNull(module.providesChatRepository$app_release(api, tokenErrorHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
