package com.ixsalin.Easyke.features.adminnotifications;

import a.a.c_2;

import javax.inject.Provider;

import retrofit2.m;

/**
 * Wraps the provided retrofit value in a notification API client.
 */
public final class AdminNotificationApiFactory implements c_2<RetrofitAdminNotificationApi> {
  private final Provider<m> retrofit;

  public AdminNotificationApiFactory(Provider<m> retrofit) {
    this.retrofit = retrofit;
  }

  @Override
  public RetrofitAdminNotificationApi get() {
    return new RetrofitAdminNotificationApi(retrofit.get());
  }

  public static AdminNotificationApiFactory create(Provider<m> retrofit) {
    return new AdminNotificationApiFactory(retrofit);
  }
}
