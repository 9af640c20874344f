/*
 * Supplies AdminRatingRepository.Network to Dagger by combining a NetworkChecker and an
 * AdminRatingApiClient, both pulled from their providers at get time.
 */
package com.ixsalin.Easyke.features.adminratings;

import dagger.internal.Factory;

import com.ixsalin.Easyke.core.platform.NetworkChecker;

import javax.inject.Provider;

public final class AdminRatingRepositoryNetworkFactory implements Factory<AdminRatingRepository.Network> {
  private final Provider<NetworkChecker> networkHandler;

  private final Provider<AdminRatingApiClient> api;

  public AdminRatingRepositoryNetworkFactory(Provider<NetworkChecker> networkHandler,
      Provider<AdminRatingApiClient> api) {
    this.networkHandler = networkHandler;
    this.api = api;
  }

  @Override
  public AdminRatingRepository.Network get() {
    // The checker is requested before the API client. A new Network is created on each call, so
    // any sharing comes from the providers' own scoping.
    return new AdminRatingRepository.Network(networkHandler.get(), api.get());
  }

  public static AdminRatingRepositoryNetworkFactory create(
      Provider<NetworkChecker> networkHandler, Provider<AdminRatingApiClient> api) {
    return new AdminRatingRepositoryNetworkFactory(networkHandler, api);
  }
}
