/*
 * Supplies AdminRatingApiClient to Dagger, building each one from the Retrofit returned by the
 * stored provider.
 */
package com.ixsalin.Easyke.features.adminratings;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AdminRatingApiFactory implements Factory<AdminRatingApiClient> {
  private final Provider<Retrofit> retrofit;

  public AdminRatingApiFactory(Provider<Retrofit> retrofit) {
    this.retrofit = retrofit;
  }

  @Override
  public AdminRatingApiClient get() {
    // Nothing is cached here; every call constructs a new client.
    return new AdminRatingApiClient(retrofit.get());
  }

  public static AdminRatingApiFactory create(Provider<Retrofit> retrofit) {
    return new AdminRatingApiFactory(retrofit);
  }
}
