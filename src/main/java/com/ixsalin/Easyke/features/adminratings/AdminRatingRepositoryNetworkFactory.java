package com.ixsalin.Easyke.features.adminratings;

import dagger.internal.Factory;

import com.ixsalin.Easyke.core.platform.NetworkChecker;

import javax.inject.Provider;

/**
 * Builds the rating repository's Network source. The NetworkChecker goes first and the API client
 * second, the same order get() passes them to Network.
 */
public final class AdminRatingRepositoryNetworkFactory implements Factory<AdminRatingRepository.Network> {
  private final Provider<NetworkChecker> platform;

  private final Provider<AdminRatingApiClient> api;

  public AdminRatingRepositoryNetworkFactory(Provider<NetworkChecker> platform,
      Provider<AdminRatingApiClient> api) {
    this.platform = platform;
    this.api = api;
  }

  @Override
  public AdminRatingRepository.Network get() {
    return new AdminRatingRepository.Network(platform.get(), api.get());
  }

  public static AdminRatingRepositoryNetworkFactory create(
      Provider<NetworkChecker> platform, Provider<AdminRatingApiClient> api) {
    return new AdminRatingRepositoryNetworkFactory(platform, api);
  }
}
