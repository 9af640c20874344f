package com.ixsalin.Easyke;

import com.ixsalin.Easyke.features.client.ClientRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * No caching: each get() fetches the network dependency and builds through the module.
 */
public final class ClientRepositoryFactory implements Factory<ClientRepository> {
  private final AppModule component;

  private final Provider<ClientRepository.Network> networkProvider;

  public ClientRepositoryFactory(
      AppModule component, Provider<ClientRepository.Network> networkProvider) {
    this.component = component;
    this.networkProvider = networkProvider;
  }

  @Override
  public ClientRepository get() {
    // A null repository throws NullPointerException here instead of reaching the caller.
    return Preconditions.checkNotNull(
        component.provideClientRepository(networkProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ClientRepositoryFactory create(
      AppModule component, Provider<ClientRepository.Network> networkProvider) {
    return new ClientRepositoryFactory(component, networkProvider);
  }
}
