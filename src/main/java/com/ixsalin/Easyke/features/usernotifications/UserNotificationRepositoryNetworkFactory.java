/*
 * Feeds the dependency graph with the network-backed source of user notifications. It holds a
 * connectivity checker provider and an API provider, and get() resolves both and hands them to the
 * Network constructor.
 */
package com.ixsalin.Easyke.features.usernotifications;

import com.ixsalin.Easyke.core.platform.NetworkChecker;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new UserNotificationRepository.Network on each get(). Order must match the Network
 * constructor: checker first, then the API.
 */
public final class UserNotificationRepositoryNetworkFactory implements Factory<UserNotificationRepository.Network> {
  private final Provider<NetworkChecker> networkHandlerProvider;

  private final Provider<UserNotificationApiImpl> apiProvider;

  public UserNotificationRepositoryNetworkFactory(Provider<NetworkChecker> networkHandlerProvider,
      Provider<UserNotificationApiImpl> apiProvider) {
    this.networkHandlerProvider = networkHandlerProvider;
    this.apiProvider = apiProvider;
  }

  /**
   * Java evaluates the arguments left to right, so the checker is fetched before the API. If
   * either get() throws, no Network is built, the API provider is skipped when the checker fails,
   * and the exception reaches the caller.
   */
  @Override
  public UserNotificationRepository.Network get() {
    return new UserNotificationRepository.Network(
        networkHandlerProvider.get(), 
        apiProvider.get());
  }

  public static UserNotificationRepositoryNetworkFactory create(
      Provider<NetworkChecker> networkHandlerProvider, Provider<UserNotificationApiImpl> apiProvider) {
    return new UserNotificationRepositoryNetworkFactory(networkHandlerProvider, apiProvider);
  }
}
