/*
 * Supplies ClientRepository.Network to Dagger, pairing a NetworkChecker with a ClientApiService
 * pulled from their providers at the moment get runs.
 */
package com.ixsalin.Easyke.features.client;

import dagger.internal.Factory;

import com.ixsalin.Easyke.core.platform.NetworkChecker;

import javax.inject.Provider;

public final class ClientRepositoryNetworkFactory implements Factory<ClientRepository.Network> {
  private final Provider<NetworkChecker> networkHandler;

  private final Provider<ClientApiService> api;

  public ClientRepositoryNetworkFactory(Provider<NetworkChecker> networkHandler,
      Provider<ClientApiService> api) {
    this.networkHandler = networkHandler;
    this.api = api;
  }

  @Override
  public ClientRepository.Network get() {
    // The checker is fetched before the API service, and every call builds a distinct Network
    // instance.
    return new ClientRepository.Network(networkHandler.get(), api.get());
  }

  public static ClientRepositoryNetworkFactory create(Provider<NetworkChecker> networkHandler,
      Provider<ClientApiService> api) {
    return new ClientRepositoryNetworkFactory(networkHandler, api);
  }
}
