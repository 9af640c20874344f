/*
 * Dagger factory that produces a ClientRepository: get() obtains the network dependency from
 * networkProvider and passes it to AppModule.provideClientRepository, and a null result throws a
 * NullPointerException. In DaggerAppComponent it is scoped and consumed only by
 * UserSyncController.
 */
package com.ixsalin.Easyke;

import com.ixsalin.Easyke.features.client.ClientRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideClientRepositoryFactory implements Factory<ClientRepository> {
  private final AppModule module;

  private final Provider<ClientRepository.Network> networkProvider;

  public AppModule_ProvideClientRepositoryFactory(
      AppModule module, Provider<ClientRepository.Network> networkProvider) {
    this.module = module;
    this.networkProvider = networkProvider;
  }

  /**
   * No result is kept here, so calling get() directly twice builds two repositories.
   */
  @Override
  public ClientRepository get() {
    return Preconditions.checkNotNull(
        module.provideClientRepository(networkProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideClientRepositoryFactory create(
      AppModule module, Provider<ClientRepository.Network> networkProvider) {
    return new AppModule_ProvideClientRepositoryFactory(module, networkProvider);
  }
}
