package com.ixsalin.Easyke.features.usernotifications;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.m;

/**
 * Yields a new UserNotificationApiImpl on each get(), built from whatever retrofitProvider
 * supplies at that call.
 */
public final class UserNotificationApiFactory implements Factory<UserNotificationApiImpl> {
  private final Provider<m> retrofitProvider;

  public UserNotificationApiFactory(Provider<m> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UserNotificationApiImpl get() {
    return new UserNotificationApiImpl(
        retrofitProvider.get());
  }

  public static UserNotificationApiFactory create(Provider<m> retrofitProvider) {
    return new UserNotificationApiFactory(retrofitProvider);
  }
}
