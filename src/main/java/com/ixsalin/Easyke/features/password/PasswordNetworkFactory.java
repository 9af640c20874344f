/*
 * Builds PasswordRepository.Network objects from a NetworkChecker provider and a PasswordApiClient
 * provider. The factory holds both providers unchanged and resolves them only inside
 * createNetwork, which get delegates to, so each get returns a new Network.
 */
package com.ixsalin.Easyke.features.password;

import com.ixsalin.Easyke.core.platform.NetworkChecker;

import javax.inject.Provider;

public final class PasswordNetworkFactory implements dagger.internal.Factory<PasswordRepository.Network> {
  private final Provider<NetworkChecker> networkHandlerProvider;

  private final Provider<PasswordApiClient> passwordServiceProvider;

  public PasswordNetworkFactory(Provider<NetworkChecker> networkHandlerProvider,
      Provider<PasswordApiClient> passwordServiceProvider) {
    this.networkHandlerProvider = networkHandlerProvider;
    this.passwordServiceProvider = passwordServiceProvider;
  }

  public PasswordRepository.Network createNetwork() {
    // Checker first, API client second, following the Network constructor; both values come from
    // the providers at call time.
    return new PasswordRepository.Network(networkHandlerProvider.get(), passwordServiceProvider.get());
  }

  public static PasswordNetworkFactory create(Provider<NetworkChecker> networkHandlerProvider,
      Provider<PasswordApiClient> passwordServiceProvider) {
    return new PasswordNetworkFactory(networkHandlerProvider, passwordServiceProvider);
  }

  @Override
  public PasswordRepository.Network get() {
    return this.createNetwork();
  }
}
