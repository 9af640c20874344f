package com.ixsalin.Easyke.features.child;

import dagger.internal.Factory;

import com.ixsalin.Easyke.core.platform.NetworkChecker;

import javax.inject.Provider;

/**
 * Builds the child repository's Network source. Both providers are resolved only inside get(), so
 * construction never creates any dependency.
 */
public final class ChildRepositoryNetworkFactory implements Factory<ChildRepository.Network> {
  private final Provider<NetworkChecker> platform;

  private final Provider<ChildApiClient> api;

  public ChildRepositoryNetworkFactory(Provider<NetworkChecker> platform,
      Provider<ChildApiClient> api) {
    this.platform = platform;
    this.api = api;
  }

  @Override
  public ChildRepository.Network get() {
    return new ChildRepository.Network(platform.get(), api.get());
  }

  public static ChildRepositoryNetworkFactory create(Provider<NetworkChecker> platform,
      Provider<ChildApiClient> api) {
    return new ChildRepositoryNetworkFactory(platform, api);
  }
}
