/*
 * Wraps a Retrofit provider so that each get builds a fresh RetrofitParentUpdateApi around the
 * Retrofit instance the provider returns at that moment.
 */
package com.ixsalin.Easyke.features.parentupdates;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ParentUpdateServiceFactory implements dagger.internal.Factory<RetrofitParentUpdateApi> {
  private final Provider<Retrofit> retrofitProvider;

  public ParentUpdateServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public RetrofitParentUpdateApi createService() {
    // The Retrofit object is fetched here on each call, not in the constructor.
    return new RetrofitParentUpdateApi(retrofitProvider.get());
  }

  public static ParentUpdateServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new ParentUpdateServiceFactory(retrofitProvider);
  }

  @Override
  public RetrofitParentUpdateApi get() {
    return this.createService();
  }
}
