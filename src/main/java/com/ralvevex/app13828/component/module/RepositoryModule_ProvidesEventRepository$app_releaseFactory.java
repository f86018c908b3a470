/*
 * Creates EventRepository values for injection via Dagger's Factory contract. Construction records
 * the RepositoryModule and the EventApi and TokenErrorHandler providers without calling them.
 * get() resolves both providers and calls the static helper, which invokes the module and guards
 * against null.
 */
package com.ralvevex.app13828.component.module;

import com.ralvevex.app13828.component.network.TokenErrorHandler;
import com.ralvevex.app13828.component.network.api.EventApi;
import com.ralvevex.app13828.component.network.repository.EventRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesEventRepository$app_releaseFactory implements Factory<EventRepository> {
  private final RepositoryModule module;

  private final Provider<EventApi> apiProvider;

  /**
   * Read only inside get(), after the EventApi provider.
   */
  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesEventRepository$app_releaseFactory(RepositoryModule module,
      Provider<EventApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override
  public EventRepository get() {
    return providesEventRepository$app_release(module, apiProvider.get(), tokenErrorHandlerProvider.get());
  }

  /**
   * Does the same as the constructor and returns a new factory on each call.
   */
  public static RepositoryModule_ProvidesEventRepository$app_releaseFactory create(
      RepositoryModule module, Provider<EventApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    return new RepositoryModule_ProvidesEventRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider);
  }

  public static EventRepository providesEventRepository$app_release(RepositoryModule module,
      EventApi api, TokenErrorHandler tokenErrorHandler) {
    // A null repository from the module ends in NullPointerException carrying this message, so
    // consumers never receive null.
    return Preconditions.checkNotNull(module.providesEventRepository$app_release(api, tokenErrorHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
