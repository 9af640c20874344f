/*
 * Supplies ParentUpdateRepository.Network objects, pairing a NetworkChecker with a
 * RetrofitParentUpdateApi. The two providers are held from construction and read only when get or
 * createNetwork is called, so nothing is resolved while the graph is wired.
 */
package com.ixsalin.Easyke.features.parentupdates;

import com.ixsalin.Easyke.core.platform.NetworkChecker;

import javax.inject.Provider;

public final class ParentUpdateNetworkFactory implements dagger.internal.Factory<ParentUpdateRepository.Network> {
  private final Provider<NetworkChecker> networkHandlerProvider;

  private final Provider<RetrofitParentUpdateApi> serviceProvider;

  public ParentUpdateNetworkFactory(Provider<NetworkChecker> networkHandlerProvider,
      Provider<RetrofitParentUpdateApi> serviceProvider) {
    this.networkHandlerProvider = networkHandlerProvider;
    this.serviceProvider = serviceProvider;
  }

  public ParentUpdateRepository.Network createNetwork() {
    // The checker goes first and the API client second, as the Network constructor expects; every
    // call yields a new Network.
    return new ParentUpdateRepository.Network(networkHandlerProvider.get(), serviceProvider.get());
  }

  public static ParentUpdateNetworkFactory create(Provider<NetworkChecker> networkHandlerProvider,
      Provider<RetrofitParentUpdateApi> serviceProvider) {
    return new ParentUpdateNetworkFactory(networkHandlerProvider, serviceProvider);
  }

  @Override
  public ParentUpdateRepository.Network get() {
    return this.createNetwork();
  }
}
