package com.ixsalin.Easyke.features.adminnotifications;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Wraps the provided retrofit value in a notification API client.
 */
public final class AdminNotificationApi_Factory implements Factory<RetrofitAdminNotificationApi> {
  private final Provider<Retrofit> retrofit;

  public AdminNotificationApi_Factory(Provider<Retrofit> retrofit) {
    this.retrofit = retrofit;
  }

  @Override
  public RetrofitAdminNotificationApi get() {
    return new RetrofitAdminNotificationApi(retrofit.get());
  }

  public static AdminNotificationApi_Factory create(Provider<Retrofit> retrofit) {
    return new AdminNotificationApi_Factory(retrofit);
  }
}
