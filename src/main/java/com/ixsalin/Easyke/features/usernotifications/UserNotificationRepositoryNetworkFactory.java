package com.ixsalin.Easyke.features.usernotifications;

import com.ixsalin.Easyke.core.platform.NetworkChecker;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new UserNotificationRepository.Network on each get(). The NetworkChecker comes from
 * clientProvider despite the field name. Order must match the Network constructor: checker first,
 * then the API.
 */
public final class UserNotificationRepositoryNetworkFactory implements Factory<UserNotificationRepository.Network> {
  private final Provider<NetworkChecker> clientProvider;

  private final Provider<UserNotificationApiImpl> apiProvider;

  public UserNotificationRepositoryNetworkFactory(Provider<NetworkChecker> clientProvider,
      Provider<UserNotificationApiImpl> apiProvider) {
    this.clientProvider = clientProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public UserNotificationRepository.Network get() {
    return new UserNotificationRepository.Network(
        clientProvider.get(), 
        apiProvider.get());
  }

  public static UserNotificationRepositoryNetworkFactory create(
      Provider<NetworkChecker> clientProvider, Provider<UserNotificationApiImpl> apiProvider) {
    return new UserNotificationRepositoryNetworkFactory(clientProvider, apiProvider);
  }
}
