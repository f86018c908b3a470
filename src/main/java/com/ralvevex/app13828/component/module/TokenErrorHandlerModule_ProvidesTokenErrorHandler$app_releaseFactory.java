/*
 * Supplies a TokenErrorHandler to the dependency graph by delegating to TokenErrorHandlerModule.
 * The factory keeps the module and two providers. Each get() call pulls a RefreshTokenApi and an
 * AccountManager from those providers and passes them through the static helper to the module's
 * method. The helper rejects a null result.
 */
package com.ralvevex.app13828.component.module;

import com.ralvevex.app13828.component.AccountManager;
import com.ralvevex.app13828.component.network.TokenErrorHandler;
import com.ralvevex.app13828.component.network.api.RefreshTokenApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TokenErrorHandlerModule_ProvidesTokenErrorHandler$app_releaseFactory implements Factory<TokenErrorHandler> {
  private final TokenErrorHandlerModule module;

  private final Provider<RefreshTokenApi> apiProvider;

  private final Provider<AccountManager> accountManagerProvider;

  public TokenErrorHandlerModule_ProvidesTokenErrorHandler$app_releaseFactory(
      TokenErrorHandlerModule module,
      Provider<RefreshTokenApi> apiProvider,
      Provider<AccountManager> accountManagerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.accountManagerProvider = accountManagerProvider;
  }

  @Override
  public TokenErrorHandler get() {
    // The providers are resolved on every call and nothing is cached here, so whether callers
    // share one handler depends on how the providers and this factory are scoped.
    return providesTokenErrorHandler$app_release(module, apiProvider.get(), accountManagerProvider.get());
  }

  public static TokenErrorHandlerModule_ProvidesTokenErrorHandler$app_releaseFactory create(
      TokenErrorHandlerModule module,
      Provider<RefreshTokenApi> apiProvider,
      Provider<AccountManager> accountManagerProvider) {
    return new TokenErrorHandlerModule_ProvidesTokenErrorHandler$app_releaseFactory(module, apiProvider, accountManagerProvider);
  }

  public static TokenErrorHandler providesTokenErrorHandler$app_release(TokenErrorHandlerModule instance, RefreshTokenApi api, AccountManager accountManager) {
    // checkNotNull throws NullPointerException with this message if the module returns null, so
    // callers of get() never receive a null handler.
    return Preconditions.checkNotNull(instance.providesTokenErrorHandler$app_release(api, accountManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
