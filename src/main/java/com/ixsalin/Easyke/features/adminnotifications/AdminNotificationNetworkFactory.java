/*
 * Supplies AdminNotificationRepository.Network to Dagger by wiring a NetworkChecker and a
 * RetrofitAdminNotificationApi into a new instance, each taken from its provider when get runs.
 */
package com.ixsalin.Easyke.features.adminnotifications;

import dagger.internal.Factory;

import com.ixsalin.Easyke.core.platform.NetworkChecker;

import javax.inject.Provider;

public final class AdminNotificationNetworkFactory implements Factory<AdminNotificationRepository.Network> {
  private final Provider<NetworkChecker> networkHandler;

  private final Provider<RetrofitAdminNotificationApi> api;

  public AdminNotificationNetworkFactory(Provider<NetworkChecker> networkHandler,
      Provider<RetrofitAdminNotificationApi> api) {
    this.networkHandler = networkHandler;
    this.api = api;
  }

  @Override
  public AdminNotificationRepository.Network get() {
    // Both providers are queried on every call, in argument order: the network checker first, then
    // the API. Nothing is cached, so repeated get calls give distinct Network objects.
    return new AdminNotificationRepository.Network(networkHandler.get(), api.get());
  }

  public static AdminNotificationNetworkFactory create(
      Provider<NetworkChecker> networkHandler, Provider<RetrofitAdminNotificationApi> api) {
    return new AdminNotificationNetworkFactory(networkHandler, api);
  }
}
