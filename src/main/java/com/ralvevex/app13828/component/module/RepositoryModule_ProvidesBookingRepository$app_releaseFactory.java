/*
 * Supplies BookingRepository objects to Dagger as a Factory. The module and the providers for
 * BookingApi and TokenErrorHandler are kept unresolved until get(), which resolves them and leaves
 * construction to RepositoryModule. The static method adds a non-null guard and can be called
 * directly with dependencies already in hand.
 */
package com.ralvevex.app13828.component.module;

import com.ralvevex.app13828.component.network.TokenErrorHandler;
import com.ralvevex.app13828.component.network.api.BookingApi;
import com.ralvevex.app13828.component.network.repository.BookingRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesBookingRepository$app_releaseFactory implements Factory<BookingRepository> {
  private final RepositoryModule module;

  private final Provider<BookingApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesBookingRepository$app_releaseFactory(RepositoryModule module,
      Provider<BookingApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override
  public BookingRepository get() {
    // Both providers are queried on every call, the API first, so any scoping or reuse comes from
    // the providers or the module rather than from this class.
    return providesBookingRepository$app_release(module, apiProvider.get(), tokenErrorHandlerProvider.get());
  }

  public static RepositoryModule_ProvidesBookingRepository$app_releaseFactory create(
      RepositoryModule module, Provider<BookingApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    return new RepositoryModule_ProvidesBookingRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider);
  }

  public static BookingRepository providesBookingRepository$app_release(RepositoryModule module,
      BookingApi api, TokenErrorHandler tokenErrorHandler) {
    // A null from the module fails here with NullPointerException instead of reaching an injection
    // site.
    return Preconditions.checkNotNull(module.providesBookingRepository$app_release(api, tokenErrorHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
