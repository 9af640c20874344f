/*
 * Supplies ChildRepository.Network to Dagger, constructing it from a NetworkChecker and a
 * ChildApiClient, each obtained from its provider when get is called.
 */
package com.ixsalin.Easyke.features.child;

import dagger.internal.Factory;

import com.ixsalin.Easyke.core.platform.NetworkChecker;

import javax.inject.Provider;

public final class ChildRepositoryNetworkFactory implements Factory<ChildRepository.Network> {
  private final Provider<NetworkChecker> networkHandler;

  private final Provider<ChildApiClient> api;

  public ChildRepositoryNetworkFactory(Provider<NetworkChecker> networkHandler,
      Provider<ChildApiClient> api) {
    this.networkHandler = networkHandler;
    this.api = api;
  }

  @Override
  public ChildRepository.Network get() {
    // The providers are queried checker first, then API client; each call yields a new Network.
    return new ChildRepository.Network(networkHandler.get(), api.get());
  }

  public static ChildRepositoryNetworkFactory create(Provider<NetworkChecker> networkHandler,
      Provider<ChildApiClient> api) {
    return new ChildRepositoryNetworkFactory(networkHandler, api);
  }
}
