/*
 * Fills the appConfigRepository field of a UserLocationService. The value comes either from a
 * Provider held by this injector or from a value passed to the static setter.
 */
package com.ralvevex.app13828;

import com.ralvevex.app13828.component.network.repository.AppConfigRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserLocationService_MembersInjector implements MembersInjector<UserLocationService> {
  private final Provider<AppConfigRepository> appConfigRepositoryProvider;

  public UserLocationService_MembersInjector(Provider<AppConfigRepository> appConfigRepositoryProvider) {  
    this.appConfigRepositoryProvider = appConfigRepositoryProvider;
  }

  public static MembersInjector<UserLocationService> create(Provider<AppConfigRepository> appConfigRepositoryProvider) {  
      return new UserLocationService_MembersInjector(appConfigRepositoryProvider);
  }

  @Override
  public void injectMembers(UserLocationService instance) {  
    // Calls get() on every injection. Whether two services share one repository depends on the
    // scope of the binding behind the provider.
    instance.appConfigRepository = appConfigRepositoryProvider.get();
  }

  public static void injectAppConfigRepository(UserLocationService instance, AppConfigRepository appConfigRepository) {  
    instance.appConfigRepository = appConfigRepository;
  }
}
