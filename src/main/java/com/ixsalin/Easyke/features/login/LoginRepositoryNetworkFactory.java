/*
 * Supplies LoginRepository.Network to Dagger, building it from a NetworkChecker and a LoginApiImpl
 * fetched from their providers when get runs.
 */
package com.ixsalin.Easyke.features.login;

import dagger.internal.Factory;

import com.ixsalin.Easyke.core.platform.NetworkChecker;

import javax.inject.Provider;

public final class LoginRepositoryNetworkFactory implements Factory<LoginRepository.Network> {
  private final Provider<NetworkChecker> networkHandler;

  private final Provider<LoginApiImpl> api;

  public LoginRepositoryNetworkFactory(Provider<NetworkChecker> networkHandler,
      Provider<LoginApiImpl> api) {
    this.networkHandler = networkHandler;
    this.api = api;
  }

  @Override
  public LoginRepository.Network get() {
    // The checker is fetched first and the API second; each call creates a separate Network.
    return new LoginRepository.Network(networkHandler.get(), api.get());
  }

  public static LoginRepositoryNetworkFactory create(Provider<NetworkChecker> networkHandler,
      Provider<LoginApiImpl> api) {
    return new LoginRepositoryNetworkFactory(networkHandler, api);
  }
}
