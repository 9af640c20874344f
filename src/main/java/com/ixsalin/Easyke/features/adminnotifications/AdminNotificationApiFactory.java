/*
 * Supplies RetrofitAdminNotificationApi objects to Dagger, building a new one around the Retrofit
 * taken from the stored provider on every get call.
 */
package com.ixsalin.Easyke.features.adminnotifications;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AdminNotificationApiFactory implements Factory<RetrofitAdminNotificationApi> {
  private final Provider<Retrofit> retrofit;

  public AdminNotificationApiFactory(Provider<Retrofit> retrofit) {
    this.retrofit = retrofit;
  }

  @Override
  public RetrofitAdminNotificationApi get() {
    // A fresh API wrapper is made on each call; no instance is cached here.
    return new RetrofitAdminNotificationApi(retrofit.get());
  }

  public static AdminNotificationApiFactory create(Provider<Retrofit> retrofit) {
    return new AdminNotificationApiFactory(retrofit);
  }
}
