/*
 * Builds UserNotificationApiImpl objects for injection, wrapping whatever Retrofit instance the
 * provider hands back at each get() call.
 */
package com.ixsalin.Easyke.features.usernotifications;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class UserNotificationApiFactory implements Factory<UserNotificationApiImpl> {
  private final Provider<Retrofit> retrofitProvider;

  public UserNotificationApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Returns a new API object per call. The Retrofit value is not cached here, so any sharing
   * depends on the provider.
   */
  @Override
  public UserNotificationApiImpl get() {
    return new UserNotificationApiImpl(
        retrofitProvider.get());
  }

  public static UserNotificationApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new UserNotificationApiFactory(retrofitProvider);
  }
}
